/*
 * Loads analysis posts for every market of a watch list on a background thread and delivers them
 * to a callback on the main thread. For each market it builds a search URL from the market's id
 * and sends a Volley GET through a RequestFuture. It blocks up to one second for the reply, parses
 * it with AnalysisData and filters the result against the watch list. Every market abbreviation
 * needs an entry in multiMarketService.marketInformationMap, because Objects.requireNonNull throws
 * NullPointerException otherwise, and the catch blocks do not include that exception.
 */
package com.soltevia.datasource.my_analysis;

import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.HandlersService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.my_analysis.AnalysisSelector;
import com.soltevia.utils.DateHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class AnalysisDataService {
    public AnalysisDataService(MultiMarketService multiMarketService, LoaderLinksService loaderLinksService,
                               TcVolleyService tcVolleyService, TradeObjectsService tradeObjectsService,
                               HandlersService handlersService) {
        this.multiMarketService = multiMarketService;
        this.loaderLinksService = loaderLinksService;
        this.tcVolleyService = tcVolleyService;
        this.tradeObjectsService = tradeObjectsService;
        this.handlersService = handlersService;
    }

    private MultiMarketService multiMarketService;
    private LoaderLinksService loaderLinksService;
    private TcVolleyService tcVolleyService;
    private TradeObjectsService tradeObjectsService;
    private final HandlersService handlersService;

    /**
     * Delivers a single callback after the loop. A failed or slow request stops the loop, so the
     * callback receives whatever the earlier markets produced; with no markets it receives an
     * empty list.
     */
    public void getAnalysisData(WatchList watchList, AnalysisLoaderCallback callback) {
        handlersService.postOnAsyncThread(() -> {
            ArrayList<AnalysisData> retList = new ArrayList<>();
            try {
                for (String market : watchList.getMarketAbbreviations()) {
                    // The date window runs from DateHelper's seven-days-ago date to today's date
                    // and is appended to the base search URL together with the market id.
                    String url = String.format(
                            "%s&market_id=%s&from=%s&to=%s",
                            loaderLinksService.getAnalysisPostSearchUrl(),
                            Objects.requireNonNull(multiMarketService.marketInformationMap.get(market)).marketId,
                            DateHelper.getSevenDaysAgoDateString(),
                            DateHelper.todayDateString());
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    // The future serves as both the success and the error listener, so a Volley
                    // error surfaces from get as an ExecutionException.
                    tcVolleyService.httpGetJsonObjectRequest(url, future, future);
                    // Markets are fetched one after another and each waits up to one second, so
                    // three markets can block this thread for about three seconds.
                    JSONObject resp = future.get(1, TimeUnit.SECONDS);
                    ArrayList<AnalysisData> analysisData = AnalysisData.fillMyAnalysisArray(resp, tradeObjectsService);
                    ArrayList<AnalysisData> marketRet = filterAnalysisList(watchList, analysisData);
                    retList.addAll(marketRet);
                }
            } catch (InterruptedException | ExecutionException | TimeoutException ex) {
                FirebaseCrashlytics.getInstance().log("E/TAG: " + ex.getMessage());
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            handlersService.postOnMainThread(() -> callback.response(retList));
        });
    }

    /**
     * The callback runs once per market, each time with a copy of the results so far, which keep
     * growing. On failure, one further call follows with an empty list.
     */
    public void getFilterAnalysisData(WatchList watchList, AnalysisSelector analysisSelector, AnalysisLoaderCallback callback) {
        handlersService.postOnAsyncThread(() -> {
            ArrayList<AnalysisData> retList = new ArrayList<>();
            try {
                for (String market : watchList.getMarketAbbreviations()) {
                    String url = loaderLinksService.getAnalysisPostSearchUrl();
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    // Here the selector builds the whole URL from the base link and the market id,
                    // in place of the fixed seven-day window.
                    url = analysisSelector.getSearchURL(url, Objects.requireNonNull(multiMarketService.marketInformationMap.get(market)).marketId);
                    tcVolleyService.httpGetJsonObjectRequest(url, future, future);
                    JSONObject resp = future.get(1, TimeUnit.SECONDS);
                    ArrayList<AnalysisData> analysisData = AnalysisData.fillMyAnalysisArray(resp, tradeObjectsService);
                    ArrayList<AnalysisData> marketRet = filterAnalysisList(watchList, analysisData);
                    retList.addAll(marketRet);
                    // The main thread receives this copy, so later addAll calls on this thread
                    // cannot change a list the callback already holds.
                    ArrayList<AnalysisData> snapshot = new ArrayList<>(retList);
                    handlersService.postOnMainThread(() -> callback.response(snapshot));
                }
            } catch (InterruptedException | ExecutionException | TimeoutException ex) {
                FirebaseCrashlytics.getInstance().log("E/TAG: " + ex.getMessage());
                FirebaseCrashlytics.getInstance().recordException(ex);
                handlersService.postOnMainThread(() -> callback.response(new ArrayList<>()));
            }
        });
    }

    /**
     * Watch lists that are not editable keep every analysis. An editable list keeps an analysis
     * only if the trade object looked up for its symbol is in the list; contains compares them
     * through the trade objects' equals.
     */
    private ArrayList<AnalysisData> filterAnalysisList(WatchList watchList, ArrayList<AnalysisData> analysisList) {
        if (!watchList.editable()) {
            return analysisList;
        }

        ArrayList<AnalysisData> filterList = new ArrayList<>();
        for (AnalysisData analysis : analysisList) {
            if (watchList.getTradeObjectsList().contains(tradeObjectsService.getTradeObject(analysis.getSymbol()))) {
                filterList.add(analysis);
            }
        }
        return filterList;
    }

    public interface AnalysisLoaderCallback {
        void response(ArrayList<AnalysisData> analysisData);
    }
}
