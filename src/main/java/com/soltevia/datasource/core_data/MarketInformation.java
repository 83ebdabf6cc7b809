/*
 * Holds one market's identity parsed from a JSON object, with MARKET_ID, NAME, ABB and
 * GENERAL_INDEX all required. It also holds session values (minutes value, start time, depth
 * topics) that start with defaults or null and are set afterwards through setters. Construction
 * reads resources through MainActivity.getAppContext(), so that context must be available.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketInformation {
    public static final String DEFAULT_MARKET_ID = "DEFAULT_MARKET_ID";
    public static final String MARKET_INFO_JSON_KEY = "MARKET";
    private static final String MARKET_ID_JSON_KEY = "MARKET_ID";
    private static final String MARKET_NAME_JSON_KEY = "NAME";
    private static final String MARKET_ABBREVIATION_JSON_KEY = "ABB";
    private static final String MARKET_SHORT_NAME = "SHORT_NAME";
    private static final String MARKET_GENERAL_INDEX_JSON_KEY = "GENERAL_INDEX";
    public final String name;
    public final String marketAbbreviation;
    public final String generalIndex;
    public String marketId, shortName;
    /**
     * Default used until setMarketMinutesDoubleValue replaces it.
     */
    public double marketMinutesDoubleValue = 270;
    public String startTimeOfTheMarket = "11:00:01";
    public String marketDepthByPriceTopic;
    public String marketDepthByOrderTopic;

    public MarketInformation(JSONObject marketObjectInfo) throws JSONException {
        // getString throws JSONException when a key is missing, so a market without any of these
        // four keys cannot be constructed.
        marketId = marketObjectInfo.getString(MARKET_ID_JSON_KEY);
        name = marketObjectInfo.getString(MARKET_NAME_JSON_KEY);
        marketAbbreviation = marketObjectInfo.getString(MARKET_ABBREVIATION_JSON_KEY);
        generalIndex = marketObjectInfo.getString(MARKET_GENERAL_INDEX_JSON_KEY);
        // getIdentifier returns 0 when no string resource has that name; a resource named exactly
        // like the abbreviation, say "XYZ", supplies a localized short name.
        int result = MainActivity.getAppContext().getResources().getIdentifier(marketAbbreviation, "string", MainActivity.getAppContext().getPackageName());

        if (result != 0)
            shortName = MainActivity.getAppContext().getString(result);
        else shortName = marketObjectInfo.getString(MARKET_SHORT_NAME);
    }

    public void setMarketMinutesDoubleValue(double marketMinutesDoubleValue) {
        this.marketMinutesDoubleValue = marketMinutesDoubleValue;
    }

    public void setStartTimeOfTheMarket(String startTimeOfTheMarket) {
        this.startTimeOfTheMarket = startTimeOfTheMarket;
    }

    public void setMarketDepthByPriceTopic(String marketDepthByPriceTopic) {
        this.marketDepthByPriceTopic = marketDepthByPriceTopic;
    }

    public void setMarketDepthByOrderTopic(String marketDepthByOrderTopic) {
        this.marketDepthByOrderTopic = marketDepthByOrderTopic;
    }

    @Override
    public String toString() {
        return name;
    }
}
