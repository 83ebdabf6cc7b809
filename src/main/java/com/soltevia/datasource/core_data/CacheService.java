/*
 * Tracks whether a cache server answers and routes URLs through it. checkServer stores the server
 * link and pings it synchronously; getCacheURL wraps a target URL in the stored link.
 */
package com.soltevia.datasource.core_data;

import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;

public class CacheService {

    public CacheService(TcVolleyService tcVolleyService) {

        this.tcVolleyService = tcVolleyService;
    }

    private String cacheServerLink;

    private final TcVolleyService tcVolleyService;

    private static final String PING_CACHE_URL = "https://markets.example/pingcache";

    boolean serverAlive = false;

    public void checkServer(String link) {
        cacheServerLink = link;
        if(cacheServerLink == null)
        {
            serverAlive = false;
            return;
        }
        // future.get blocks the calling thread with no timeout until Volley delivers a result, and
        // Volley delivers results on the main thread, so a call made from the main thread would
        // never return.
        RequestFuture<String> future = RequestFuture.newFuture();

        tcVolleyService.httpGetStringRequest(getCacheURL(PING_CACHE_URL),future,future);

        try {
            String response = future.get();
            // The server counts as alive only when the body is exactly "success"; an interruption
            // or a failed request marks it not alive.
            serverAlive = response.equals("success");

        } catch (InterruptedException | ExecutionException e) {
            serverAlive = false;
        }
    }

    public String getCacheURL(String url) {

        return cacheServerLink + "/?url=" + url;
    }
}
