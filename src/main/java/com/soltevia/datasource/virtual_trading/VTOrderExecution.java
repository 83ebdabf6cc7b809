/*
 * Maps order execution types between the server key, used by fromServerAPI and getServerKey, and
 * localized labels from toString and getChartFormat; isAlertable is true only for LIMIT and
 * STOP_LOSS.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum VTOrderExecution
{
    LIMIT("LIMIT"),
    MARKET("MARKET"),
    MANUAL("MANUAL"),
    /**
     * The server key for STOP_LOSS is "STOP", not the constant name, so a name-based lookup such
     * as valueOf would not match server data.
     */
    STOP_LOSS("STOP");

    private String serverKey;
    VTOrderExecution(String serverAPIkey)
    {
        this.serverKey = serverAPIkey;
    }

    @Override
    public String toString()
    {
        switch (this)
        {
            case LIMIT:
                return MainActivity.getAppContext().getString(R.string.limit_price);
            case MARKET:
                return MainActivity.getAppContext().getString(R.string.market_price);
            case MANUAL:
                return MainActivity.getAppContext().getResources().getString(R.string.manually);
            case STOP_LOSS:
                return MainActivity.getAppContext().getString(R.string.stop_loss);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Exact, case-sensitive match on the server key; returns null when nothing matches, including
     * for null input.
     */
    public static VTOrderExecution fromServerAPI(String serverKey)
    {
        for (VTOrderExecution orderExecution : values())
        {
            if (orderExecution.serverKey.equals(serverKey))
                return orderExecution;
        }

        return null;
    }

    public String getServerKey()
    {
        return serverKey;
    }

    /**
     * LIMIT gets a separate chart label; every other type reuses its toString label.
     */
    public String getChartFormat()
    {
        if (this == LIMIT)
        {
            return MainActivity.getAppContext().getString(R.string.limit);
        }

        return this.toString();
    }

    public boolean isAlertable()
    {
        if (this == LIMIT || this == STOP_LOSS)
            return true;

        return false;
    }
}
