/*
 * Lists the four kinds of virtual trading transaction. Each carries the server key that getFromKey
 * matches, and toString returns a localized label from the app's string resources.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum VtTransactionAction {
    BUY_MANUAL("BUY_MANUAL"),
    SELL_MANUAL("SELL_MANUAL"),
    DEBIT("DEBIT"),
    CREDIT("CREDIT");

    /**
     * Key exchanged with the server; each one spells the constant's own name.
     */
    String serverKey;

    VtTransactionAction(String serverKey) {
        this.serverKey = serverKey;
    }

    /**
     * Needs MainActivity's app context to be available. The default branch can't be reached, since
     * every constant has its own case.
     */
    public String toString() {

        switch (this) {
            case DEBIT:
                return MainActivity.getAppContext().getResources().getString(R.string.debit_cash);
            case CREDIT:
                return MainActivity.getAppContext().getResources().getString(R.string.credit_cash);
            case BUY_MANUAL:
                return MainActivity.getAppContext().getResources().getString(R.string.buy_manual);
            case SELL_MANUAL:
                return MainActivity.getAppContext().getResources().getString(R.string.sell_manual);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * An unknown or null key gives null.
     */
    public static VtTransactionAction getFromKey(String key) {
        for (VtTransactionAction item : values()) {
            // Matching is exact and case-sensitive.
            if (item.serverKey.equals(key)) {
                return item;
            }
        }
        return null;
    }

    public String getServerKey() {
        return serverKey;
    }
}
