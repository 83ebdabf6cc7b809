/*
 * Enumerates the five kinds of market-mover lists. Each constant gives a localized display label,
 * read from string resources through the application context that MainActivity provides.
 */
package com.soltevia.ui.market_movers;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum MarketMoverType
{
    GAINERS,
    LOSERS,
    BY_VOLUME,
    BY_VALUE,
    BY_TRADES;


    /**
     * The label is looked up on every call, so it follows the current resources. The default
     * branch is reached only if a constant has no matching case.
     */
    @Override
    public String toString() {
        switch (this) {
            case GAINERS:
                return MainActivity.getAppContext().getString(R.string.increased);
            case LOSERS:
                return MainActivity.getAppContext().getString(R.string.decreased);
            case BY_VOLUME:
                return MainActivity.getAppContext().getString(R.string.most_volume);
            case BY_VALUE:
                return MainActivity.getAppContext().getString(R.string.most_value);
            case BY_TRADES:
                return MainActivity.getAppContext().getString(R.string.most_trades);
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
