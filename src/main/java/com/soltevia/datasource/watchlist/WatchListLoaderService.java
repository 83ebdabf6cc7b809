/*
 * Talks to the watch-list endpoints through authenticated JSON requests queued on the shared
 * Volley service. load sends its request and waits on a RequestFuture for the answer. It then
 * builds WatchList objects, resolving each list's company ids to trade objects through
 * TradeObjectsService. delete and replace only queue their request and report failure through the
 * error listener they are given. URLs come from LoaderLinksService, and delete fills the
 * {identifier} placeholder with the watch list's id.
 */
package com.soltevia.datasource.watchlist;

import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchListLoaderService {
    private final LoaderLinksService loaderLinksService;
    private final AuthenticatorService authenticatorService;
    private final TradeObjectsService tradeObjectsService;
    private final TcVolleyService tcVolleyService;

    public WatchListLoaderService(
            LoaderLinksService loaderLinksService,
            AuthenticatorService authenticatorService,
            TradeObjectsService tradeObjectsService,
            TcVolleyService tcVolleyService
    ) {
        this.loaderLinksService = loaderLinksService;
        this.authenticatorService = authenticatorService;
        this.tradeObjectsService = tradeObjectsService;
        this.tcVolleyService = tcVolleyService;
    }

    /**
     * Returns the server's non-deleted lists. It returns null when the response lacks a true
     * success flag or when any step throws. An empty list means the server returned none.
     */
    public List<WatchList> load() {
        RequestFuture<JSONObject> watchListRequestFuture = RequestFuture.newFuture();
        // The same future serves as both success and error listener, so get() either returns the
        // JSON body or throws when the request fails.
        AuthenticatorService.AuthenticatedJSONRequest loadWatchListRequest = authenticatorService.createAuthenticatedJSONRequest(
                loaderLinksService.getWatchListListLink(),
                null,
                watchListRequestFuture,
                watchListRequestFuture
        );
        tcVolleyService.addJsonObjectRequest(loadWatchListRequest);

        try {
            // Blocks until the request completes
            JSONObject response = watchListRequestFuture.get();
            if (response.getBoolean("success")) {

                JSONArray watchListsArray = response.getJSONObject("response").getJSONArray("watchlists");
                List<WatchList> loadedWatchLists = new ArrayList<>();
                for (int i = 0; i < watchListsArray.length(); i++) {
                    JSONObject watchListJsonInfo = watchListsArray.getJSONObject(i);
                    List<String> companiesIds = JSONHelper.getStringList(watchListJsonInfo.getJSONArray("companies"));
                    List<TradeObject> tradeObjects = tradeObjectsService.getWatchListTradeObjects(companiesIds);
                    // Entries whose deleted field is the string "1" are skipped. Any other value,
                    // such as "0", keeps the list, which is built as editable.
                    if (!watchListJsonInfo.getString("deleted").equals("1")) {
                        loadedWatchLists.add(
                                new WatchList(
                                        watchListJsonInfo.getString("identifier"),
                                        watchListJsonInfo.getString("name"),
                                        tradeObjects,
                                        true
                                )
                        );
                    }
                }

                return loadedWatchLists;
            }
        } catch (Exception e) {
            // Failures are logged and recorded to Crashlytics rather than rethrown, so the caller
            // sees only the null return.
            FirebaseCrashlytics.getInstance().log("E/TAG: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    public void delete(WatchList watchList, Response.ErrorListener errorListener) {
        String deleteWatchListUrl = loaderLinksService.getWatchListDeleteLink().replace("{identifier}", watchList.getId());
        // No success listener is passed, so nothing runs when the server accepts the deletion;
        // only errors reach the caller.
        AuthenticatorService.AuthenticatedJSONRequest deleteWatchListRequest = authenticatorService.createAuthenticatedJSONRequest(deleteWatchListUrl, null, null, errorListener);
        tcVolleyService.addJsonObjectRequest(deleteWatchListRequest);
    }

    public void replace(WatchList watchList, Response.ErrorListener errorListener) {
        // The body is the list's toJsonObject form, so the server receives the full current
        // contents. WatchListService uses this same call for both new and edited lists.
        AuthenticatorService.AuthenticatedJSONRequest replaceRequest = authenticatorService.createAuthenticatedJSONRequest(
                loaderLinksService.getWatchListReplaceLink(),
                watchList.toJsonObject(),
                null,
                errorListener
        );
        tcVolleyService.addJsonObjectRequest(replaceRequest);
    }
}
