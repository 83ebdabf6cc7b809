/*
 * Buy or sell side of an order, with localized labels read from string resources when the enum
 * loads and a conversion to and from the server's side code.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;

public enum  ZagOrderType implements Serializable {
    BUY(MainActivity.getAppContext().getString(R.string.buy_order)),
    SELL(MainActivity.getAppContext().getString(R.string.sell_order));

    ArrayList <ZagOrderType> orderTypeArrayList;
    String name;
     {
        // Runs for each constant before its constructor body, giving each its own empty list.
        orderTypeArrayList = new ArrayList<ZagOrderType>();

    }
    private ZagOrderType(String name) {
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
     * BUY sends "1" and SELL sends "-1".
     */
    public String toServerAPI(){
       if ( this.equals(BUY))
           return "1";
        else if (this.equals(SELL))
           return "-1";
        else throw new RuntimeException("not supported ORDER type ");
    }

    /**
     * Only "1" maps to BUY; "-1" and any other text, including an empty string, map to SELL, and
     * null throws NullPointerException.
     */
    public static ZagOrderType fromServerAPI(String serverApi){
        if (serverApi.equals("1"))
            return BUY;
        else
            return SELL;
    }

}
