/*
 * Maps the two order sides between the server keys "BUY" and "SELL" and localized labels from
 * toString.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum VTOrderSide
{
    BUY("BUY"),
    SELL("SELL");

    String serverKey;
    VTOrderSide(String serverAPIKey)
    {
        this.serverKey = serverAPIKey;
    }

    @Override
    public String toString()
    {
        switch (this)
        {
            case BUY:
                return MainActivity.getAppContext().getString(R.string.ar_buy);
            case SELL:
                return MainActivity.getAppContext().getString(R.string.ar_sell);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Exact, case-sensitive match on the server key; an unknown or null key gives null, so callers
     * must handle a missing side.
     */
    public static VTOrderSide fromServerAPI(String serverKey)
    {
        for (VTOrderSide orderSide : values())
        {
            if (orderSide.serverKey.equals(serverKey))
                return orderSide;
        }

        return null;
    }

    public String getServerKey()
    {
        return serverKey;
    }
}
