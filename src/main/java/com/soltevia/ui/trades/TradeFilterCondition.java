/*
 * Holds one serializable filter rule for trades: which field to test (price, volume or value), a
 * threshold value and a comparison operator. The operator is the field key of a TranslatedString.
 * checkCondition() compares a given number against the threshold with that operator. The nested
 * enum gives each field a localized display name from the app's resources.
 */
package com.soltevia.ui.trades;

import com.soltevia.R;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.MainActivity;

import java.io.Serializable;

public class TradeFilterCondition implements Serializable {
    private FilterField type;
    private String arabicName;
    /**
     * The threshold is 0.0 until setValue() is called.
     */
    private double value;
    private TranslatedString condition;

    public TradeFilterCondition(FilterField type) {
        this.type = type;
    }

    public FilterField getType() {
        return type;
    }

    public void setType(FilterField type) {
        this.type = type;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public TranslatedString getCondition() {
        return condition;
    }

    public void setCondition(TranslatedString condition) {
        this.condition = condition;
    }

    /**
     * Returns whether fl satisfies the operator against the stored value. With value 10.0 and fl
     * 10.0, "=", "<=" and ">=" give true, while "<" and ">" give false. Any other key returns
     * false. A null condition or null key throws, because the string switch dereferences it.
     */
    public boolean checkCondition(double fl) {
        switch (getCondition().getFieldKey()) {
            case "<":
                if (fl < this.getValue()) {
                    return true;
                } else {
                    return false;
                }
            case "=":
                // This is an exact double comparison, so values that differ only by rounding do
                // not match.
                if (fl == this.getValue()) {

                    return true;
                } else {
                    return false;
                }
            case ">":
                if (fl > this.getValue()) {
                    return true;
                } else {
                    return false;
                }
            case "<=":
                if (fl <= this.getValue()) {
                    return true;
                } else {
                    return false;
                }
            case ">=":
                if (fl >= this.getValue()) {
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }


    /**
     * The constants' names are what Java serialization stores, while toString() gives the
     * localized label meant for display.
     */
    public enum FilterField {
        PRICE,
        VOLUME,
        VALUE;


        @Override
        public String toString() {
            // The labels are looked up on each call from the application context held by
            // MainActivity, so that context must be available.
            switch (this) {
                case PRICE:
                    return MainActivity.getAppContext().getString(R.string.the_price);
                case VOLUME:
                    return MainActivity.getAppContext().getString(R.string.the_volume);
                case VALUE:
                    return MainActivity.getAppContext().getString(R.string.the_value);
            }
            // The switch covers all three constants, so this throw is reached only if a constant
            // is added without a matching case.
            throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
