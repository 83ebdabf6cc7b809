/*
 * Extends Trade with a symbol and a trade object, and orders big trades by time of day. It is
 * built from JSON, where the symbol is required, or from a string map, where it is optional.
 */
package com.soltevia.datasource.trades;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BigTrade extends Trade implements Comparable {
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    private String symbol;

    /**
     * Set in both constructors; Trade keeps its own separate reference that this setter does not
     * change.
     */
    private TradeObject tradeObject ;

    public BigTrade(JSONObject jsonObject, TradeObject tradeObject) {
        super(jsonObject,tradeObject);
        this.tradeObject = tradeObject ;
        try {
            setSymbol(jsonObject.getString("symbol"));
        } catch (JSONException e) {
            // A missing symbol is rethrown unchecked, so the JSON constructor never returns a
            // BigTrade without one.
            throw  new RuntimeException(e);
        }
    }

    public BigTrade(Map<String ,String > stringHashMap,TradeObject tradeObject) {
        super(stringHashMap,tradeObject);
        this.tradeObject = tradeObject ;
        // A map without "symbol" leaves the symbol null.
        if (stringHashMap.containsKey("symbol"))setSymbol(stringHashMap.get("symbol"));
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    @Override
    public int compareTo(Object o) {
        BigTrade bigTrade = (BigTrade)o ;

        // Compares only the time-of-day Date parsed in Trade, so 09:30:00 sorts before 14:05:10
        // whatever the trade dates are.
        return this.getDateTime().compareTo(bigTrade.getDateTime());

    }
}
