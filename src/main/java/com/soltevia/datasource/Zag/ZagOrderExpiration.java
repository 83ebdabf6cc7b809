/*
 * Order time-in-force choices. Each carries a localized label read when the enum loads, and each
 * is converted to and from a numeric server code. A helper tells whether a choice needs an expiry
 * day count.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.Arrays;
import java.util.List;

public enum ZagOrderExpiration {

    DAY (MainActivity.getAppContext().getString(R.string.ar_day)),
    GoodTillCancel (MainActivity.getAppContext().getString(R.string.good_till_cancel)),
    FILLorKILL (MainActivity.getAppContext().getString(R.string.fill_or_kill)),
    ImmediateOrCancel (MainActivity.getAppContext().getString(R.string.immediate_or_cancel)),
    AtTheOpening (MainActivity.getAppContext().getString(R.string.at_the_opening)),
    GOODTILLDATE (MainActivity.getAppContext().getString(R.string.good_till_date));

    String name;

    private ZagOrderExpiration(String name) {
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
     * Returns four of the six constants, in this order, leaving out both GoodTillCancel and
     * GOODTILLDATE. Arrays.asList gives a fixed-size list, so adding or removing entries throws.
     */
    public static List<ZagOrderExpiration> valuesWithoutGoodTillDate(){
        return Arrays.asList(ZagOrderExpiration.DAY,ZagOrderExpiration.FILLorKILL,
                                ZagOrderExpiration.ImmediateOrCancel, ZagOrderExpiration.AtTheOpening);


    }

    /**
     * Codes run from "0" to "4" and then jump to "6", so "5" is never produced here.
     */
    public String toServerAPI(){
        switch (this){
            case DAY:
                return "0";
            case GoodTillCancel:
                return "1";
            case AtTheOpening:
                return "2";
            case ImmediateOrCancel:
                return "3";
            case FILLorKILL:
                return "4";
            case GOODTILLDATE:
                return "6";
            default:
                throw new RuntimeException("unsupported expiration type ");
        }

    }

    /**
     * Exact inverse of toServerAPI. Any other code, including "5" or an empty string, throws, and
     * null throws NullPointerException from the string switch.
     */
    public static ZagOrderExpiration fromServerAPI(String serverApi){

        switch (serverApi) {
            case "0":
                return DAY;
            case "1":
                return GoodTillCancel;
            case "2":
                return AtTheOpening;
            case "3":
                return ImmediateOrCancel;
            case "4":
                return FILLorKILL;
            case "6":
                return GOODTILLDATE;
            default:
                throw new RuntimeException("orderExpiration date is invalid for value " + serverApi);
        }
    }

    /**
     * Only GOODTILLDATE needs a day count; a null argument simply returns false.
     */
    public static boolean hasExpiryDays(ZagOrderExpiration zagOrderExpiration){
        return zagOrderExpiration == GOODTILLDATE ;
    }

}
