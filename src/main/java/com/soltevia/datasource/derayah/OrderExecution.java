/*
 * Converts the two price modes of an order between their display text, read from Android string
 * resources, and the numeric string codes exchanged with the server, "5" and "7".
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum OrderExecution {
    LIMIT, MARKET;

    @Override
    public String toString() {
        switch (this) {
            case LIMIT:
                return MainActivity.getAppContext().getString(R.string.selected_price);
            case MARKET:
                return MainActivity.getAppContext().getString(R.string.market_price);
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }

    /**
     * Inverse of fromServerAPI; the default branch is reached only if a constant is added without
     * a case here.
     */
    public String toServerAPI(){
        switch (this){
            case LIMIT:
                return  "5";
            case MARKET:
                return "7";
            default:
                throw new RuntimeException("not supported order execution type..");
        }
    }

    /**
     * A null argument throws NullPointerException from equals; any other unknown code throws
     * RuntimeException with the value appended.
     */
    public static OrderExecution fromServerAPI (String serverValue){
        if(serverValue.equals("5")){
            return LIMIT;
        }else if(serverValue.equals("7")){
            return MARKET;
        }else{
            throw new RuntimeException("this executiontype api value is incorrect" + serverValue);
        }
    }
}
