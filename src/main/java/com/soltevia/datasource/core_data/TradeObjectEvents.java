/*
 * Event types for an event bus about trade objects: a marker event with no fields, and an event
 * that pairs a TradeObject with a map of updated field values.
 */
package com.soltevia.datasource.core_data;

import java.util.Map;

public class TradeObjectEvents {

    //triggered after completly loading the SnapShot on subscription
    public static class SnapshotIsLoaded {
    }

    public static class UpdateTradeObjectWithQuoteDataEvent {

        public final TradeObject tradeObject;
        public Map<String, String> updates;

        public UpdateTradeObjectWithQuoteDataEvent(TradeObject tradeObject, Map<String, String> updates) {
            this.tradeObject = tradeObject;
            this.updates = updates;
        }
    }
}
