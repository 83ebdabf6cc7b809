/*
 * Gathers announcements across the markets of a watch list, either the latest per market or a
 * date-and-keyword search per market, plus a single-company search. The multi-market methods run
 * on a background thread from HandlersService and issue one blocking request per market in turn.
 * They narrow each market's rows to the watch list's instruments with applyFilter, then post the
 * combined list to the main thread. The single-company search uses the asynchronous listener path
 * instead.
 */
package com.soltevia.datasource.announcement;

import android.net.Uri;

import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.HandlersService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.list_selectors.ListSelector;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class MarketAnnouncementService {

    private TcVolleyService tcVolleyService;
    private TradeObjectsService tradeObjectsService;
    private LoaderLinksService loaderLinksService;
    private final HandlersService handlersService;

    public MarketAnnouncementService(LoaderLinksService loaderLinksService, TcVolleyService tcVolleyService, TradeObjectsService tradeObjectsService, HandlersService handlersService) {
        this.loaderLinksService = loaderLinksService;
        this.tcVolleyService = tcVolleyService;
        this.tradeObjectsService = tradeObjectsService;
        this.handlersService = handlersService;
    }

    public void fillMarketAnnouncementView(WatchList watchList, AnnouncementDataLoaderCallback announcementDataLoaderCallback) {
        // Runs off the main thread because future.get blocks until Volley delivers the response or
        // the timeout expires.
        handlersService.postOnAsyncThread(() -> {
            try {
            ArrayList<AnnouncementData> announcementDataArrayList = new ArrayList<>();
                // Markets are queried one after another, each waiting up to one second. The result
                // keeps per-market order: each market's chunk is sorted newest first, but the
                // combined list is not re-sorted.
                for (String abbreviation : watchList.getMarketAbbreviations()) {
                    String url = loaderLinksService.getMarketLatestAnnouncement(abbreviation);
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    // The RequestFuture serves as both the success and the error listener, so a
                    // request error surfaces from get as an ExecutionException.
                    tcVolleyService.httpGetJsonObjectRequest(url, future, future);
                    announcementDataArrayList.addAll(
                            applyFilter(
                                    AnnouncementData.fillMyAnnouncementsArray(future.get(1, TimeUnit.SECONDS), tradeObjectsService),
                                    watchList)
                    );
                }
                handlersService.postOnMainThread(() -> announcementDataLoaderCallback.response(announcementDataArrayList));
            } catch (InterruptedException | ExecutionException | TimeoutException | RuntimeException e) {
                FirebaseCrashlytics.getInstance().log("E/TAG: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
                handlersService.postOnMainThread(() -> announcementDataLoaderCallback.response(new ArrayList<>()));
            }
        });
    }

    /**
     * Same request as CompanyAnnouncementService. A failed request calls back with an empty list.
     */
    public void loadCompanyFilteredAnnouncement(ListSelector listSelector, AnnouncementDataLoaderCallback announcementDataLoaderCallback) {
        String searchBaseUrl = loaderLinksService.getAnnouncementSearchUrl();
        String marketAbbr = tradeObjectsService.getTradeObject(listSelector.getSymbol()).getMarketAbbr();
        String url = String.format(searchBaseUrl + "&from_date="+"%s&to_date=%s&keyword=%s&symbol=%s&abbr=%s",
                listSelector.getFromDate(), listSelector.getToDate(), Uri.encode(listSelector.getWordKeySearch()), listSelector.getSymbol(), marketAbbr);
        tcVolleyService.httpGetJsonObjectRequest(url,
                announcementJson ->
                        announcementDataLoaderCallback.response(AnnouncementData.fillMyAnnouncementsArray(announcementJson, tradeObjectsService)),
                error -> announcementDataLoaderCallback.response(new ArrayList<>())
        );
    }


    public void getAnnouncementDataFiltered(WatchList watchList, ListSelector listSelector, AnnouncementDataLoaderCallback announcementDataLoaderCallback) {
        handlersService.postOnAsyncThread(() -> {
            ArrayList<AnnouncementData> announcementDataArrayList = new ArrayList<>();
        try  {
                for (String marketAbbr : watchList.getMarketAbbreviations()) {
                    String searchBaseUrl = loaderLinksService.getAnnouncementSearchUrl();
                    // The symbol parameter is left empty, so the search covers the whole market
                    // named by abbr. Dates and keyword come from the selector, and only the
                    // keyword is URL-encoded.
                    String url = String.format(searchBaseUrl + "&from_date=" + "%s&to_date=%s&keyword=%s&symbol=&abbr=%s",
                            listSelector.getFromDate(), listSelector.getToDate(),
                            Uri.encode(listSelector.getWordKeySearch()),
                            marketAbbr);
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    tcVolleyService.httpGetJsonObjectRequest(url,
                            future,
                            future
                    );
                    // Uses the same one-second wait per market as fillMarketAnnouncementView.
                    announcementDataArrayList.addAll(applyFilter(AnnouncementData.fillMyAnnouncementsArray(future.get(1, TimeUnit.SECONDS), tradeObjectsService), watchList));
                }
                handlersService.postOnMainThread(() -> announcementDataLoaderCallback.response(announcementDataArrayList));
            } catch ( InterruptedException | ExecutionException | TimeoutException | RuntimeException e) {
            FirebaseCrashlytics.getInstance().log("E/TAG: " +e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
                handlersService.postOnMainThread(() -> announcementDataLoaderCallback.response(new ArrayList<>()));
            }
        });
    }

    /**
     * A null watch list, or one that is not editable, passes every row through and returns the
     * same list instance. Otherwise a row is kept only if the trade object found for its symbol is
     * contained in the watch list's trade objects, which relies on that type's equals.
     */
    private ArrayList<AnnouncementData> applyFilter(ArrayList<AnnouncementData> announcements, WatchList watchList) {
        if (watchList == null || !watchList.editable()) return announcements;
        ArrayList<AnnouncementData> filteredAnnouncement = new ArrayList<>();
        for(AnnouncementData announcement : announcements) {
            String symbol = announcement.getCompanySymbol();
            if (watchList.getTradeObjectsList().contains(tradeObjectsService.getTradeObject(symbol))) {
                filteredAnnouncement.add(announcement);
            }
        }
        return filteredAnnouncement;
    }

    /**
     * Receives either the gathered rows or, on failure, an empty list. The multi-market methods
     * call it on the main thread.
     */
    public interface AnnouncementDataLoaderCallback {
        void response(ArrayList<AnnouncementData> announcementArray);
    }
}
