/*
 * Wraps one Volley request queue for the app. It offers four ways to send a request: a POST whose
 * body is JSON, a plain GET returning a string, a GET returning a JSON object, and a GET returning
 * a JSON array. Each passes its URL through HttpHelper.signUrl and hands the request to an add
 * method, which logs the URL, test-parses it and queues it. The constructor creates the queue
 * eagerly and installs a cookie manager for the whole process. addRequest and cancelAll use the
 * queue field directly, so they rely on the constructor having set it.
 */
package com.soltevia.datasource.core_data;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soltevia.ui.SolteViaApplication;
import com.soltevia.utils.HttpHelper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TcVolleyService {

    private RequestQueue requestQueue;
    private final SolteViaApplication application;

    public TcVolleyService(SolteViaApplication application) {
        this.application = application;
        requestQueue = Volley.newRequestQueue(application);
        // A null store makes CookieManager use its default in-memory store. Setting it as the
        // process-wide default CookieHandler lets HttpURLConnection-based traffic anywhere in the
        // app keep and resend cookies, not just this queue.
        CookieManager defaultCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(defaultCookieManager);
    }

    public void postSignedVolleyHttpRequest(String url, final Map<String, Object> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The URL is signed before the request is built, so addStringRequest logs and checks the
        // signed URL.
        final String signUrl = HttpHelper.signUrl(url);
        StringRequest volleyStringRequest = new StringRequest(Request.Method.POST, signUrl, listener, errorListener) {
            @Override
            public byte[] getBody() {
                // The body is built from params when Volley asks for it, not when the request is
                // queued, so whatever the map holds at send time goes out. An empty map sends {}.
                JSONObject jsonObject = new JSONObject(params);
                return jsonObject.toString().getBytes();
            }
        };
        addStringRequest(volleyStringRequest);
    }

    public void httpGetStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        final String signUrl = HttpHelper.signUrl(url);
        StringRequest stringRequst = new StringRequest(Request.Method.GET, signUrl, listener, errorListener);
        addStringRequest(stringRequst);
    }

    public void httpGetJsonObjectRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // This logs the unsigned URL; addJsonObjectRequest then logs the signed one.
        Log.e("SolteViaLog", "the following has been called" + url);
        final String signUrl = HttpHelper.signUrl(url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, signUrl, null, listener, errorListener);
        // The first attempt times out after 3000 ms, with one retry. Volley grows the retry's
        // timeout by the multiplier of 1.0, so the retry waits 6000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1,
                1.0f));
        addJsonObjectRequest(jsonObjectRequest);
    }



    public void httpGetJsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        Log.e("SolteViaLog", "the following has been called" + url);
        final String signUrl = HttpHelper.signUrl(url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, signUrl, null, listener, errorListener);
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1,
                1.0f));
        addJsonArrayRequest(jsonArrayRequest);
    }

    /**
     * This falls back to building a queue from the application context when the field is null.
     * Because the constructor already sets the field, this branch runs only if it is later
     * cleared.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(application.getApplicationContext());
            requestQueue.start();
        }
        return requestQueue;
    }

    public void addStringRequest(StringRequest stringRequest) {
        checkURL(stringRequest.getUrl());
        Log.e("SolteViaLog", stringRequest.getUrl());
        getRequestQueue().add(stringRequest);
    }

    /**
     * A malformed URL is only logged. The caller still queues the request, and Volley reports the
     * failure through the error listener.
     */
    private void checkURL(String url) {
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            Log.e("SolteViaLog", e.getMessage(), e);
        }
    }

    public void addJsonObjectRequest(JsonObjectRequest jsonObjectRequest) {
        Log.e("SolteViaLog", jsonObjectRequest.getUrl());
        checkURL(jsonObjectRequest.getUrl());
        getRequestQueue().add(jsonObjectRequest);
    }

    public void addJsonArrayRequest(JsonArrayRequest jsonArrayRequest) {
        Log.e("SolteViaLog", jsonArrayRequest.getUrl());
        checkURL(jsonArrayRequest.getUrl());
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * This skips the URL check, the logging and the lazy queue creation that the other add methods
     * use.
     */
    public void addRequest(VolleyMultipartRequest request) {
        requestQueue.add(request);
    }

    /**
     * This cancels queued requests whose tag equals the argument. The builders in this class set
     * no tag, so only requests that callers tagged themselves are matched.
     */
    public void cancelAll(Object object) {
        requestQueue.cancelAll(object);
    }

}
