/*
 * Execution kinds for an order, each labelled from string resources when the enum loads and each
 * mapped to a numeric server code, with a matching reverse lookup.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum ZagOrderExecution {
    LIMIT(MainActivity.getAppContext().getString(R.string.limit_price)), MARKET(MainActivity.getAppContext().getString(R.string.market_price));


    String name;

    private ZagOrderExecution(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }


    /**
     * LIMIT sends "5" and MARKET sends "7"; the default branch can only be reached if a constant
     * is added without a case.
     */
    public String toServerAPI(){
        switch (this){
            case LIMIT:
                return "5";
            case MARKET:
                return "7";
            default:
                throw new RuntimeException("not supported zagOrder execution type..");
        }
    }

    /**
     * Accepts only "5" or "7", throws for any other value, and throws NullPointerException for
     * null.
     */
    public static ZagOrderExecution fromServerAPI(String serverApi){
       if (serverApi.equals("5"))
           return LIMIT;
       else if (serverApi.equals("7"))
           return MARKET;
       else
           throw new RuntimeException("this executiontype api value is incorrect" + serverApi);
    }
}
