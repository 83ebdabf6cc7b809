/*
 * Defines the event that FiltersStreamerService posts, sticky, on EventBus after each filter topic
 * update; it pairs one topic with its matched trade objects.
 */
package com.soltevia.datasource.server_filter;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.ArrayList;

public class FilterEvent {

    public static class UpdateFilterEvent  {
        final public String topic ;
        /**
         * Holds the same list that sits in the selected filter's topic map, so later updates for
         * that topic change it in place.
         */
        public final ArrayList<TradeObject>  tradeObjects;

        public UpdateFilterEvent(ArrayList<TradeObject> tradeObjects, String topic) {
            this.tradeObjects = tradeObjects;
            this.topic = topic;
        }
    }

}
