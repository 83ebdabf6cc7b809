/*
 * Looks up a streaming server address for an item name with a blocking Volley GET. It appends the
 * name to the link from LoaderLinksService, queues the request through TcVolleyService and waits
 * for the JSON reply. It then builds a StreamerAddress from the object stored under that name.
 */
package com.soltevia.datasource.core_data;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamerLoaderService {

    private final LoaderLinksService loaderLinksService;
    private final TcVolleyService volleyService;

    public StreamerLoaderService(LoaderLinksService loaderLinksService, TcVolleyService volleyService) {
        this.loaderLinksService = loaderLinksService;
        this.volleyService = volleyService;
    }

    /**
     * Blocks the calling thread with no timeout until the request ends; a Volley error comes out
     * of future.get() as ExecutionException, and an interrupt comes out as InterruptedException.
     */
    public StreamerAddress getStreamerAddress(String itemName) throws ExecutionException, InterruptedException, JSONException {

        String hostAndPortLink = loaderLinksService.getHostAndPortLink() + itemName;

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The future serves as both the success listener and the error listener, which is how a
        // failure reaches future.get().
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,hostAndPortLink,null, future,future);
        volleyService.addJsonObjectRequest(jsonRequest);
        JSONObject response = future.get();

        // The reply has to hold an object keyed by itemName; for item "abc" it needs
        // {"abc":{"Host":...,"Port":...,"domain_name":...}}, otherwise getJSONObject throws
        // JSONException.
        return  new StreamerAddress(response.getJSONObject(itemName));
    }
}
