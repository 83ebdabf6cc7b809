/*
 * Wraps a map of string keys to string values in one event object, as an update payload.
 */
package com.soltevia.ui.market_scope;

import java.util.HashMap;

public class MarketScopeEvent
{
    public static class MarketScopeUpdateEvent
    {
        public final HashMap<String,String> update;

        public MarketScopeUpdateEvent(HashMap<String,String> update)
        {
            this.update = update;
        }
    }
}
