/*
 * Names the two sides of an order, buy and sell, converting each to display text from Android
 * string resources and to and from the server codes "1" and "2".
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;

public enum OrderType implements Serializable{
    BUY, SELL;
    ArrayList<OrderType> orderTypeArrayList = new ArrayList<>();

    @Override
    public String toString() {
        switch (this) {
            case BUY:
                return MainActivity.getAppContext().getString(R.string.buy_order);
            case SELL:
                return MainActivity.getAppContext().getString(R.string.sell_order);
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }

    /**
     * The final else is reached only if a constant is added without its own branch here.
     */
    public String toServerAPI(){
        if(this.equals(BUY)){
            return  "1";
        }else if(this.equals(SELL)){
            return "2";
        }else{
            throw new RuntimeException("not supported ORDER type ");
        }
    }
    /**
     * A null argument throws NullPointerException; any code other than "1" or "2" throws
     * RuntimeException naming it.
     */
    public static OrderType fromServerAPI (String serverValue){
        if(serverValue.equals("1")){
            return BUY;
        }else if(serverValue.equals("2")){
            return SELL;
        }else{
            throw new RuntimeException("this orderside api value is incorrect " + serverValue);
        }
    }
}
