/*
 * Fetches trade object data over HTTP by queueing Volley requests through TcVolleyService and
 * blocking on a RequestFuture until the JSON reply or an error arrives. URLs come from
 * LoaderLinksService. Both methods wait with no timeout, holding the calling thread until Volley
 * answers.
 */
package com.soltevia.datasource.loaders;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.utils.HttpHelper;

import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeObjectHttpLoaderService {

    private final LoaderLinksService loaderLinksService;
    private final TcVolleyService volley;


    public TradeObjectHttpLoaderService(LoaderLinksService loaderLinksService, TcVolleyService volley) {
        this.loaderLinksService = loaderLinksService;
        this.volley = volley;
    }

    public JSONArray loadTradeObjectsHttpData(String market) {

        String url = this.loaderLinksService.getDetailedQuoteLink(market);
        RequestFuture<JSONArray> future = RequestFuture.newFuture();
        // The future serves as both listener and error listener, so a failed request surfaces from
        // get as an ExecutionException.
        JsonArrayRequest request = new JsonArrayRequest(url, future, future);
        volley.addJsonArrayRequest(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Both checked exceptions are rethrown unchecked, so callers of this method see only
            // RuntimeException.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    public JSONObject loadTradeObjects(Set<String> markets) throws ExecutionException, InterruptedException {
        StringBuilder marketsParameter = new StringBuilder("");
        for (String market : markets) {
            // Each market is followed by an underscore, so {"A", "B"} yields "A_B_" with a
            // trailing separator; the order follows the Set's iteration order.
            marketsParameter.append(market).append("_");
        }
        String url = this.loaderLinksService.getMarketCompaniesUrl().replace("{markets}", marketsParameter);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // Signing happens after the placeholder is filled, so the signed URL includes the market
        // list; the other method sends its link unsigned.
        url = HttpHelper.signUrl(url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, future, future);
        volley.addJsonObjectRequest(request);
        // Unlike loadTradeObjectsHttpData, failures and interrupts reach the caller as the checked
        // exceptions declared above.
        return future.get();
    }
}
