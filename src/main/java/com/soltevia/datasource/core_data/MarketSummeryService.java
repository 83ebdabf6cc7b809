/*
 * Keeps one MarketSummary per market abbreviation, registered by MultiMarketService, applies feed
 * updates to it, and posts the updated summary as a sticky EventBus event.
 */
package com.soltevia.datasource.core_data;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MarketSummeryService {
    public Map<String, MarketSummary> marketSummaryMap = new HashMap<>();


    public MarketSummeryService() {
    }


    /**
     * The abbreviation must already be in the map; otherwise get returns null and the call throws
     * a NullPointerException.
     */
    public void updateMarketSummery(String marketAbb, Map<String, String> data){
        marketSummaryMap.get(marketAbb).getStatus();
        marketSummaryMap.get(marketAbb).updateByHashMap(data);
        EventBus.getDefault().postSticky(new UpdateMarketSummaryEvent(marketSummaryMap.get(marketAbb)));
    }


    public static class UpdateMarketSummaryEvent {
        public final MarketSummary marketSummary;

        public UpdateMarketSummaryEvent(MarketSummary marketSummary) {
            this.marketSummary = marketSummary;
        }
    }
}
