/*
 * Turns market alert data into rows for the market scope screens. Streamed payloads are split into
 * per-alert rows and posted as sticky EventBus events, message definitions from a JSON array are
 * kept by code, and history is fetched per market over HTTP. downloadMarketScopeHistory runs its
 * requests on the async handler thread and reports back on the main thread through
 * MarketScopeLoaderCallback. marketScopeMessageHashMap is public shared state filled by
 * parseJSONForMarketScopeMessages.
 */
package com.soltevia.datasource.core_data;

import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.market_scope.MarketScopeMessage;
import com.soltevia.datasource.market_scope.MarketScopeObject;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.market_details.MarketDetailsEvents;
import com.soltevia.ui.market_scope.MarketScopeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class MarketScopeService {

    private final LoaderLinksService loaderLinksService;
    private final TcVolleyService tcVolleyService;
    /**
     * Separator for the parallel value lists packed into each payload field.
     */
    private Pattern patternUpdatesSplit = Pattern.compile(";");
    /**
     * Keyed by message code; a repeated code overwrites the earlier message, while insertion order
     * keeps the position where that code first arrived.
     */
    public LinkedHashMap<String, MarketScopeMessage> marketScopeMessageHashMap = new LinkedHashMap<>();
    private final TradeObjectsService tradeObjectsService;
    private final HandlersService handlersService;

    public MarketScopeService(LoaderLinksService loaderLinksService, TcVolleyService tcVolleyService, TradeObjectsService tradeObjectsService, HandlersService handlersService) {
        this.loaderLinksService = loaderLinksService;
        this.tcVolleyService = tcVolleyService;
        this.tradeObjectsService = tradeObjectsService;
        this.handlersService = handlersService;
    }


    /**
     * Each of the time, symbol, Type and EV fields holds one value per alert, separated by ';'.
     * Alert i is built from the i-th value of every field.
     */
    public void splitMarketScope(Payload marketScopeMessage) {
        try {
            String time = marketScopeMessage.getField("time");
            String symbol = marketScopeMessage.getField("symbol");
            String etType = marketScopeMessage.getField("Type");
            String ev = marketScopeMessage.getField("EV");

            // When a field contains any ';', its last character is dropped, so "a;b;" becomes
            // "a;b" before splitting; a single value with no ';' is left whole.
            int timeSemicolonIndex = time.indexOf(';');
            if (timeSemicolonIndex != -1) {
                time = time.substring(0, time.length() - 1);
            }
            int symbolSemicolonIndex = symbol.indexOf(';');
            if (symbolSemicolonIndex != -1) {
                symbol = symbol.substring(0, symbol.length() - 1);
            }

            int etTypeSemicolonIndex = etType.indexOf(';');
            if (etTypeSemicolonIndex != -1) {
                etType = etType.substring(0, etType.length() - 1);
            }

            int evSemicolonIndex = ev.indexOf(';');
            if (evSemicolonIndex != -1) {
                ev = ev.substring(0, ev.length() - 1);
            }

            String[] timeSplit = this.patternUpdatesSplit.split(time);
            String[] symbolSplit = this.patternUpdatesSplit.split(symbol);
            String[] etTypeSplit = this.patternUpdatesSplit.split(etType);
            String[] evSplit = this.patternUpdatesSplit.split(ev);

            // Rows are built only when all four lists have the same count; a payload with
            // mismatched counts yields no events at all.
            if ((timeSplit.length == symbolSplit.length) && (timeSplit.length == evSplit.length)
                    && (timeSplit.length == etTypeSplit.length)) {

                for (int i = 0; i < timeSplit.length; i++) {

                    HashMap<String, String> marketScopeRow = new HashMap<>();
                    marketScopeRow.put("time", timeSplit[i]);
                    marketScopeRow.put("symbol", symbolSplit[i]);
                    marketScopeRow.put("Type", etTypeSplit[i]);
                    // A value carrying "pct" is rewritten with a leading percent sign, e.g.
                    // "2.5pct" becomes "%2.5".
                    if (evSplit[i].contains("pct")) {
                        marketScopeRow.put("EV", "%" + evSplit[i].replace("pct", ""));
                    } else {
                        marketScopeRow.put("EV", evSplit[i]);
                    }

                    marketScopeRow.put("topic", marketScopeMessage.getTopic());
                    /*
                    * Market alerts whose event type contains AG
                    * are not included in market scope
                    */
                    if (!etTypeSplit[i].contains("AG")) {
                        // Both events are sticky, so EventBus keeps the latest row of each event
                        // type for subscribers that register later.
                        updateMarketScope(marketScopeRow);
                        updateMarketScopeFragment(marketScopeRow);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception while splitting is wrapped and rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }


    }

    private static void updateMarketScope(HashMap<String, String> hashMap) {
        EventBus.getDefault().postSticky(new MarketDetailsEvents.UpdateMarketDetailsHostEvent(hashMap));
    }

    private static void updateMarketScopeFragment(HashMap<String, String> hashMap) {
        EventBus.getDefault().postSticky(new MarketScopeEvent.MarketScopeUpdateEvent(hashMap));
    }


    public void parseJSONForMarketScopeMessages(JSONArray marketScopeMessages) {
        try {
            for (int i = 0; i < marketScopeMessages.length(); i++) {
                MarketScopeMessage marketScopeMessage = new MarketScopeMessage(marketScopeMessages.getJSONObject(i));
                // A JSON failure stops the loop and is rethrown unchecked, leaving the entries
                // added so far in the map.
                marketScopeMessageHashMap.put(marketScopeMessage.getCode(), new MarketScopeMessage(marketScopeMessages.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends one HTTP request per market abbreviation of the watch list and waits up to three
     * seconds for each on the async thread. The merged list is delivered on the main thread.
     */
    public void downloadMarketScopeHistory(WatchList watchList, MarketScopeLoaderCallback callback) {

        handlersService.postOnAsyncThread(() -> {

            try {

                ArrayList<MarketScopeObject> marketScopeObjectArrayList = new ArrayList<>();
                for (String marketAbbr : watchList.getMarketAbbreviations()) {
                    // For market DFM, the link is that market's base link followed by
                    // "&market=DFM&topic=MA&all".
                    String link = String.format("%s&market=%s&topic=%s&%s",
                            loaderLinksService.getMarketScopeLink(marketAbbr), marketAbbr,  "MA", "all");

                    // RequestFuture acts as both the success and the error listener, so a request
                    // error comes out of get as an ExecutionException.
                    RequestFuture<JSONArray> future = RequestFuture.newFuture();
                    tcVolleyService.httpGetJsonArrayRequest(link, future, future);
                    JSONArray response = future.get(3, TimeUnit.SECONDS);
                    List<MarketScopeObject> objects = MarketScopeObject.createMarketScopeObjects(response);
                    marketScopeObjectArrayList.addAll(objects);
                    // Filtering runs after each market's results are added, over the whole list
                    // gathered so far.
                    filterMarketScopeList(watchList, marketScopeObjectArrayList);
                }
                handlersService.postOnMainThread(() -> callback.response(marketScopeObjectArrayList));


            } catch (InterruptedException | ExecutionException | JSONException | TimeoutException e) {
                FirebaseCrashlytics.getInstance().log("E/TAG: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
                // Any failure discards the results of markets already fetched and hands the
                // callback an empty list instead.
                handlersService.postOnMainThread(() -> callback.response(new ArrayList<>()));

            }
        });

    }

    /**
     * Filters in place, so the caller's list object stays the same; a null or non-editable watch
     * list leaves the list untouched.
     */
    private void filterMarketScopeList(WatchList watchList, List<MarketScopeObject> marketScopeObjectArrayList) {
        if (watchList != null) {
            if (watchList.editable()) {
                // keep only objects whose trade object is in the watch list
                List<MarketScopeObject> copy = new ArrayList<>();
                for (MarketScopeObject marketScopeObject : marketScopeObjectArrayList) {
                    String symbol = marketScopeObject.getSymbol();
                    // Matches by resolving each alert's symbol to a trade object and checking
                    // whether the watch list's trade objects contain it, which depends on equals
                    // for those objects.
                    if (watchList.getTradeObjectsList().contains(tradeObjectsService.getTradeObject(symbol))) {
                        copy.add(marketScopeObject);
                    }

                }

                marketScopeObjectArrayList.clear();
                marketScopeObjectArrayList.addAll(copy);
            }

        }

    }

    /**
     * Called on the main thread, with either the fetched alerts or an empty list on failure.
     */
    public interface MarketScopeLoaderCallback {
        void response(ArrayList<MarketScopeObject> marketScopeObjectArrayList);
    }
}
