/*
 * Plain value holders for market details events; each nested class keeps what its constructor
 * receives in public final fields, and one carries no data at all.
 */
package com.soltevia.ui.market_details;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.HashMap;

public class MarketDetailsEvents {

    public static class UpdateGeneralIndexQuoteData{
        public final TradeObject tradeObject;


        public UpdateGeneralIndexQuoteData(TradeObject tradeObject){
            this.tradeObject = tradeObject;
        }
    }

    public static class UpdateMarketMoversEvent {
        public final String marketAbbr;

        public UpdateMarketMoversEvent(String marketAbbr) {
            this.marketAbbr = marketAbbr;
        }
    }

    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class UpdateMarketDetailsFragmentEvent {

        public UpdateMarketDetailsFragmentEvent() {
        }

    }

    public static class UpdateMarketDetailsHostEvent {


        /**
         * The constructor stores the caller's map as is, without copying it, so the sender and
         * every receiver share one mutable map.
         */
        public final HashMap<String,String> update;
        public UpdateMarketDetailsHostEvent(HashMap<String, String> update) {
            this.update = update;
        }
    }



}
