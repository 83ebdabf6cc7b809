/*
 * Remembers one trade object per screen identifier so a screen can get back the last trade object
 * stored for it. A single HashMap is the only state; setting replaces any earlier entry, and
 * reading an unknown screen gives null.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.HashMap;

public class ScreenTradeObjectService {

    // A hashmap that stores the last selected trade object for each screen
    private HashMap<String, TradeObject> tradeObjectForScreenHashMap = new HashMap<>();

    public void setTradeObjectForScreen(String screenId, TradeObject tradeObject) {
        // put overwrites, so only the most recent trade object per screen is kept.
        tradeObjectForScreenHashMap.put(screenId, tradeObject);
    }

    public TradeObject getTradeObjectForScreen(String screenId) {
        // Returns null both for an unknown screen and for a screen stored with a null trade
        // object.
        if(tradeObjectForScreenHashMap.containsKey(screenId)){
            return tradeObjectForScreenHashMap.get(screenId);
        }
        else {
            return null;
        }
    }
}
