/*
 * Defines an event that pairs a newly received trade with the trade object it belongs to.
 */
package com.soltevia.datasource.trades;

import com.soltevia.datasource.core_data.TradeObject;

public class TradeEvents {

    public static class  NewTradeEvent {
        public final Trade  trade;
        public  final TradeObject tradeObject;

        public NewTradeEvent(Trade trade, TradeObject tradeObject) {
            this.trade = trade;
            this.tradeObject = tradeObject;
        }
    }

}
