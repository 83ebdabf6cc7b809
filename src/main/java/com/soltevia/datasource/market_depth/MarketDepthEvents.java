/*
 * Carries market depth updates for one trade object as event objects. Each holds the trade object
 * and a String-to-String map of updates, the same map shape that Level2CompanyObject's
 * updateByPrice and updateByOrder take. Fields are final, but the map is stored as passed, not
 * copied.
 */
package com.soltevia.datasource.market_depth;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.Map;

public class MarketDepthEvents {

    public static class UpdateMarketDepthByPriceEvent {
        public final TradeObject tradeObject;
        public final Map<String, String> updates;
        public UpdateMarketDepthByPriceEvent(TradeObject tradeObject, Map<String, String> updates) {
            this.tradeObject = tradeObject;
            this.updates = updates;
        }
    }
    public static class UpdateMarketDepthByOrderEvent {
        public final TradeObject tradeObject;
        public final Map<String, String> updates;
        public UpdateMarketDepthByOrderEvent(TradeObject tradeObject, Map<String, String> updates) {
            this.tradeObject = tradeObject;
            this.updates = updates;
        }
    }

}
