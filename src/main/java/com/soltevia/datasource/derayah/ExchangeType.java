/*
 * Two exchanges: toString gives each one a localized market name from the app resources.
 * fromServerAPI turns the server's code into a constant.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum ExchangeType {
    TAD, NAMA;

    public String toString(){

        switch(this){
            case TAD: return MainActivity.getAppContext().getResources().getString(R.string.ksa_market);
            case NAMA: return MainActivity.getAppContext().getResources().getString(R.string.nimaa_market);
            default: throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }

    }

    /**
     * Maps "99" to TAD and "98" to NAMA. Any other code throws RuntimeException, and a null
     * serverValue throws NullPointerException at the first equals call.
     */
    public static ExchangeType fromServerAPI(String serverValue){
        if(serverValue.equals("99")) return TAD;
        if(serverValue.equals("98")) return NAMA;
        throw new RuntimeException("this exchangetype api value is incorrect " + serverValue);
    }
}
