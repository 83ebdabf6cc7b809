/*
 * Turns the server's market list into lookup tables (markets by key and by id, two display-name
 * lists, a name-to-id map and a name-to-abbreviation map) and registers an empty MarketSummary per
 * market with the shared MarketSummeryService. It also tracks which market each view shows and
 * persists that choice through SharedPreferencesUtils. parseMarketsInformation must run before the
 * lookup methods return any market data. Until load() runs, viewsWithMarketAbbr is null. The
 * default market is the first one read unless the response names one by id.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiMarketService {

    private static final String MARKET_ID = "MARKET_ID";


    /**
     * Keys read inside each market object; the two depth-type keys are optional, while a missing
     * START, HOURS, MARKET_ID or ABB ends parsing with an exception.
     */
    private static final String TIME_SHEET_JSON_KEY = "TIME_SHEET";
    private static final String MARKET_START_JSON_KEY = "START";
    private static final String MARKET_HOURS_JSON_KEY = "HOURS";
    private static final String MARKET_DEPTH_BY_PRICE_TYPE_JSON_KEY = "MARKET_DEPTH_BY_PRICE_TYPE";
    private static final String MARKET_DEPTH_BY_ORDER_TYPE_JSON_KEY = "MARKET_DEPTH_BY_ORDER_TYPE";

    private static final String MARKET_ABR = "ABB";

    private final MarketSummeryService marketSummeryService;
    /**
     * Both name lists are handed out live and cleared at the start of each parse, so a caller
     * holding one sees the new contents after a reload.
     */
    private ArrayList<String> arabicMarketsNames;
    private ArrayList<String> vtMarketsNames;
    private HashMap<String,String> marketArabicNameToMarketIdMap = new HashMap<>();
    private HashMap<String,String> marketVTNameByAbbrMap = new HashMap<>();

    /**
     * Keyed by each market's key in the response JSON and kept in insertion order;
     * marketInformationByIdMap holds the same objects keyed by marketId.
     */
    public Map<String,MarketInformation>marketInformationMap = Collections.synchronizedMap(new LinkedHashMap<String,MarketInformation>());
    public Map<String,MarketInformation>marketInformationByIdMap =new ConcurrentHashMap<>();



    private String defaultMarketAbbr;

    /**
     * Maps a view id to the market abbreviation it shows.
     */
    public Map<String,String> viewsWithMarketAbbr;


    public MultiMarketService(MarketSummeryService marketSummeryService) {
        this.marketSummeryService = marketSummeryService;
        arabicMarketsNames = new ArrayList<>();
        vtMarketsNames = new ArrayList<>();
    }

    /**
     * Rebuilds the tables on every call. load() runs first so viewsWithMarketAbbr is set before
     * getMarketForView or setViewMarketAbbreviation use it. marketArabicNameToMarketIdMap and
     * marketSummaryMap are not cleared, so entries from an earlier response remain. marketInformationMap
     * drops only the markets missing from the response, so screens reading it on the main thread while a
     * reload runs here still find each market. Any JSON error is rethrown as a RuntimeException.
     */
    public void parseMarketsInformation(JSONObject response) {
        try {

            load();
            marketInformationByIdMap.clear();
            arabicMarketsNames.clear();
            vtMarketsNames.clear();
            marketVTNameByAbbrMap.clear();

            defaultMarketAbbr = null;
            JSONObject marketsJsonObject = response.getJSONObject("MARKET");
            // Removes only the markets missing from the response; the loop below then replaces
            // each remaining entry with a freshly parsed object.
            marketInformationMap.keySet().removeIf(marketAbb -> !marketsJsonObject.has(marketAbb));
            Iterator<String> marketsAbbr = marketsJsonObject.keys();

            while (marketsAbbr.hasNext()){
                String marketAbb = marketsAbbr.next();
                // Takes the first key the iterator yields, which stays the default unless
                // DEFAULT_MARKET_ID is present.
                if(defaultMarketAbbr==null){
                    defaultMarketAbbr = marketAbb;
                }
                JSONObject marketObjectJSON =  marketsJsonObject.getJSONObject(marketAbb) ;
                MarketInformation marketInformation = new MarketInformation(marketObjectJSON);
                JSONObject marketTimeSheetJSON =  marketObjectJSON.getJSONObject(TIME_SHEET_JSON_KEY) ;
                String marketId =  marketObjectJSON.getString(MARKET_ID);
                String marketAbbreviation =  marketObjectJSON.getString(MARKET_ABR);

                arabicMarketsNames.add(marketInformation.shortName);
                // DFM and ADX are listed together under one UAE entry; FRX is left out
                if(marketAbb.equals("DFM") || marketAbbreviation.equals("ADX")){
                    if(!vtMarketsNames.contains(MainActivity.getAppContext().getResources().getString(R.string.uae_market))){
                        String marketName = MainActivity.getAppContext().getResources().getString(R.string.uae_market);
                        vtMarketsNames.add(marketName);
                        marketVTNameByAbbrMap.put("UAE",marketName);
                    }
                }else  if(!marketAbb.equals("FRX")){
                    String marketName = marketInformation.shortName;
                    vtMarketsNames.add(marketName);
                    marketVTNameByAbbrMap.put(marketAbb,marketName);
                }
                marketInformation.setStartTimeOfTheMarket(marketTimeSheetJSON.getString(MARKET_START_JSON_KEY));

                // HOURS is converted to minutes; for example "4.5" becomes 270.0.
                marketInformation.setMarketMinutesDoubleValue(NumericUtility.DoubleValue(marketTimeSheetJSON.getString(MARKET_HOURS_JSON_KEY)) * 60);

                if (marketObjectJSON.has(MARKET_DEPTH_BY_PRICE_TYPE_JSON_KEY)){
                    marketInformation.setMarketDepthByPriceTopic(marketObjectJSON.getString(MARKET_DEPTH_BY_PRICE_TYPE_JSON_KEY));
                }
                if (marketObjectJSON.has(MARKET_DEPTH_BY_ORDER_TYPE_JSON_KEY)){
                    marketInformation.setMarketDepthByOrderTopic(marketObjectJSON.getString(MARKET_DEPTH_BY_ORDER_TYPE_JSON_KEY));
                }

                marketInformationMap.put(marketAbb,marketInformation);
                marketInformationByIdMap.put(marketInformation.marketId,marketInformation);

                marketArabicNameToMarketIdMap.put(marketInformation.shortName,marketId);
                // Summaries are keyed by the ABB field, not the JSON key, and a fresh summary
                // replaces any existing one, so figures from earlier updates return to their
                // placeholders on each parse.
                marketSummeryService.marketSummaryMap.put(marketAbbreviation,new MarketSummary(marketAbbreviation,marketInformation.shortName));

            }

            if (response.has("DEFAULT_MARKET_ID")) {
                String defaultMarketId = response.getString("DEFAULT_MARKET_ID");
                // If the id matches no parsed market, requireNonNull throws a
                // NullPointerException, which the JSONException handler below does not catch.
                defaultMarketAbbr = Objects.requireNonNull(marketInformationByIdMap.get(defaultMarketId)).marketAbbreviation;
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


    }

    public ArrayList<String> getArabicMarketsNames() {
        return arabicMarketsNames;
    }


    public String getMarketIdFromArabicName(String arabicMarkName){
        return marketArabicNameToMarketIdMap.get(arabicMarkName);
    }

    public void setViewMarketAbbreviation(String viewId, String marketAbbreviation) {
        viewsWithMarketAbbr.put(viewId,marketAbbreviation);
        // Persists the whole map after each single change.
        save();
    }


    private void save() {
        SharedPreferencesUtils.saveViewsMarketAbbMap(viewsWithMarketAbbr);
    }
    public void load() {
        viewsWithMarketAbbr = SharedPreferencesUtils.getViewsWithMarketAbbMap();
    }

    public String getMarketForView(String viewId) {
        // Reassigns the view to the default market when it has no entry or its market is no longer
        // listed, then persists; the default is null if no market was parsed, and that null is
        // stored too.
        if(!viewsWithMarketAbbr.containsKey(viewId) || !marketInformationMap.containsKey(viewsWithMarketAbbr.get(viewId))){
            viewsWithMarketAbbr.put(viewId,defaultMarketAbbr);
            save();
        }
        return viewsWithMarketAbbr.get(viewId);
    }

    public boolean hasMultiMarkets() {
        // Counts every parsed market, including FRX, which the vt list leaves out.
        return arabicMarketsNames.size()>1;
    }

    public String getDefaultMarketAbbr(){
        return defaultMarketAbbr;
    }

    public MarketInformation getDefaultMarket(){
        return marketInformationMap.get(defaultMarketAbbr);
    }
    public ArrayList<String> getVtMarketsNames() {
        return vtMarketsNames;
    }

    public HashMap<String, String> getMarketVTNameByAbbrMap() {
        return marketVTNameByAbbrMap;
    }


    /**
     * Reverse lookup by linear scan: the combined UAE display name returns "UAE", and an unknown
     * name returns null.
     */
    public String getMarketAbbrByMarketName(String marketName){
        for (Map.Entry<String, String> entry : marketVTNameByAbbrMap.entrySet()) {
            if(Objects.equals(marketName, entry.getValue())){
                return entry.getKey();
            }
        }
        return null;
    }



}
