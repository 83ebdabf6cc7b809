/*
 * Loads big trades for each market of a watch list on a background thread and hands the combined
 * list to a callback on the main thread. For each market it builds a request URL and waits up to
 * one second on a Volley future. It turns the JSON array into BigTrade objects for symbols that
 * TradeObjectsService knows. For editable watch lists it keeps only trades whose trade object is
 * in the list. The first failure stops the loop and is recorded, and whatever was collected is
 * still sorted and delivered.
 */
package com.soltevia.datasource.trades;

import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.HandlersService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.watchlist.WatchList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigTradesService {
    private  final LoaderLinksService loaderLinksService ;
    private final TcVolleyService tcVolleyService;
    private final TradeObjectsService tradeObjectsService ;
    private final HandlersService handlersService ;

    public BigTradesService(LoaderLinksService loaderLinksService,
                            TcVolleyService tcVolleyService,
                            TradeObjectsService tradeObjectsService ,
                            HandlersService handlersService) {
        this.loaderLinksService = loaderLinksService;
        this.tcVolleyService = tcVolleyService;
        this.tradeObjectsService = tradeObjectsService ;
        this.handlersService =handlersService ;
    }

    public void loadBigTradesData(WatchList watchList, BigTradeLoaderCallBack bigTradeLoaderCallBack){
        handlersService.postOnAsyncThread(()->{
            final ArrayList<BigTrade> allMarketsBigTrades  = new ArrayList<>() ;
            try{
                // Iterates over a copy of the abbreviations, so changes to the watch list's own
                // collection during loading do not affect the loop.
                final ArrayList<String >selectedMarkets= new ArrayList<>(watchList.getMarketAbbreviations()) ;
                final String topicsListFilter = "all";
                final String topic = "BT";

                for (String market : selectedMarkets) {
                    final String bigTradesLink = loaderLinksService.getBigTradesLink(market);
                    // Example: for market "M1" the URL ends in "&market=M1&topic=BT&all", with
                    // "all" added as a bare parameter.
                    final String bigTradesLinkWithParameters = String.format(
                            "%s&market=%s&topic=%s&%s", bigTradesLink, market, topic, topicsListFilter);

                    RequestFuture<JSONArray> requestFuture = RequestFuture.newFuture();
                    tcVolleyService.httpGetJsonArrayRequest(bigTradesLinkWithParameters, requestFuture, requestFuture);
                    // Blocking is acceptable here because this runs on the async thread. A
                    // response slower than one second throws TimeoutException.
                    JSONArray response = requestFuture.get(1, TimeUnit.SECONDS);
                    allMarketsBigTrades .addAll(filterTrades(watchList,createBigTrades(response)));
                }
            }catch (InterruptedException | ExecutionException | JSONException | TimeoutException | RuntimeException e){
                FirebaseCrashlytics.getInstance().log("E/TAG: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }


            // Sorts ascending by time of day through BigTrade.compareTo, replacing the
            // newest-first order that filterTrades gave each market.
            Collections.sort(allMarketsBigTrades );

                // The callback always runs, and gets an empty list when the first market fails.
                handlersService.postOnMainThread(()-> bigTradeLoaderCallBack.response(allMarketsBigTrades));

        });

    }

    private ArrayList<BigTrade> createBigTrades(JSONArray response) throws JSONException {

        ArrayList<BigTrade> bigTrades = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            final JSONObject jsonObject = response.getJSONObject(i);
            // Symbols without a trade object return null and are dropped from the result.
            final TradeObject tradeObject= tradeObjectsService.getTradeObject(jsonObject.getString("symbol")) ;
            if (tradeObject!= null)bigTrades.add(new BigTrade(jsonObject,tradeObject));
        }

        return bigTrades;

    }

    private ArrayList<BigTrade> filterTrades(WatchList watchList,
                                             ArrayList <BigTrade>bigTradesList ) {
        ArrayList<BigTrade> filteredBigTrades;
        // Non-editable watch lists get every trade for the market without filtering or sorting
        // here.
        if (!watchList.editable())return bigTradesList ;
        filteredBigTrades = new ArrayList<>() ;
        for (BigTrade bigTrade : bigTradesList) {

            // Matching uses the list's contains, so it relies on TradeObject equality.
            if (watchList.getTradeObjectsList().contains(bigTrade.getTradeObject())){
                filteredBigTrades.add(bigTrade);
            }
        }
        // Newest first within one market; the final sort in loadBigTradesData orders the whole
        // result again.
        Collections.sort(filteredBigTrades,(o1, o2) -> o2.getDateTime().compareTo(o1.getDateTime()));

        return filteredBigTrades;
    }

    public interface BigTradeLoaderCallBack  {
        public void response(ArrayList<BigTrade> tradeObjectArrayList);
    }


}
