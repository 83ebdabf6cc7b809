/*
 * Lists the comparison operators of an alert, each tied to its symbol text, with a localized label
 * from toString and a symbol-to-constant lookup through getFromValue.
 */
package com.soltevia.datasource.alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum AlertOperator {

    GT(">"),
    LT("<"),
    EQ("="),
    GEQ(">="),
    LEQ("<=");


    String value;

    private AlertOperator(String value){
        this.value = value;
    }

    /**
     * Label text from resources, not the symbol; getValue gives the symbol.
     */
    @Override
    public String toString() {
        switch (this) {
            case GT:
                return MainActivity.getAppContext().getResources().getString(R.string.greater_than);
            case LT:
                return MainActivity.getAppContext().getResources().getString(R.string.less_than);
            case EQ:
                return MainActivity.getAppContext().getResources().getString(R.string.equal);
            case GEQ:
                return MainActivity.getAppContext().getResources().getString(R.string.greater_or_equal);
            case LEQ:
                return MainActivity.getAppContext().getResources().getString(R.string.less_or_equal);
            default:
                throw new RuntimeException("Invalid condition");
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the whole symbol exactly: ">=" gives GEQ, while "=>", ">= " or null gives null.
     */
    public static AlertOperator getFromValue(String cmp) {
        for (AlertOperator cmpType: values()){
            if (cmpType.value.equals(cmp)){
                return cmpType;
            }
        }
        return null;
    }
}
