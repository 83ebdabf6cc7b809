/*
 * Maps order validity periods between display text taken from Android string resources and the
 * string codes used by the server. fromServerAPI and toServerAPI form a pair over codes "1" to "4"
 * and "6"; "5" has no constant, so parsing it throws.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.Arrays;
import java.util.List;

public enum OrderExpiration {
    DAY, FILLorKILL, FILLandKILL, PREOPEN, GOODTILLDATE;


    @Override
    public String toString() {
        switch (this) {
            case DAY:
                return MainActivity.getAppContext().getString(R.string.one_day);
            case FILLorKILL:
                return MainActivity.getAppContext().getString(R.string.execute_or_cancel);
            case FILLandKILL:
                return MainActivity.getAppContext().getString(R.string.execute_and_cancel);
            case PREOPEN:
                return MainActivity.getAppContext().getString(R.string.upon_opening);
            case GOODTILLDATE:
                return MainActivity.getAppContext().getString(R.string.until_date);
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }

    /**
     * Builds a new fixed-size list of every constant except GOODTILLDATE, in declaration order;
     * adding or removing elements from it throws UnsupportedOperationException.
     */
    public static List<OrderExpiration> valuesWithoutGoodTillDate() {
        return Arrays.asList(DAY, FILLorKILL, FILLandKILL, PREOPEN);
    }


    /**
     * Switching on a null String throws NullPointerException before any case is tested; an
     * unmatched code throws RuntimeException naming the value.
     */
    public static OrderExpiration fromServerAPI(String serverValue) {
        switch (serverValue) {
            case "1":
                return DAY;
            case "2":
                return FILLorKILL;
            case "3":
                return FILLandKILL;
            case "4":
                return PREOPEN;
            case "6":
                return GOODTILLDATE;
            default:
                throw new RuntimeException("orderExpiration date is invalid for value " + serverValue);
        }
    }

    /**
     * Each code here must stay equal to the one fromServerAPI accepts for the same constant, so a
     * round trip such as PREOPEN to "4" and back returns PREOPEN.
     */
    public String toServerAPI(){
        switch (this){
            case DAY:
                return "1";
            case FILLorKILL:
                return "2";
            case FILLandKILL:
                return "3";
            case PREOPEN:
                return "4";
            case GOODTILLDATE:
                return "6";
            default:
                throw new RuntimeException("unsupported expiration type ");
        }
    }
}
