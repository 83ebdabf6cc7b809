/*
 * Wraps one big trade in an immutable update event object.
 */
package com.soltevia.ui.big_trades;

import com.soltevia.datasource.trades.BigTrade;

public class BigTradesEvents {

    public static class BigTradesUpdate {
        public final BigTrade bigTrade;

        public BigTradesUpdate(BigTrade bigTrade) {
            this.bigTrade = bigTrade;
        }
    }
}
