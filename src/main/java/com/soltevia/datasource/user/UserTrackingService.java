/*
 * Sends fire-and-forget GET requests that record a module and an action, with an optional
 * parameter, for the current user. execute builds a path from the username, or from a UUID-based
 * id when no username is set, plus the app version. It logs that path to Crashlytics and queues
 * the request on a Volley queue owned by this instance; responses and errors are ignored.
 */
package com.soltevia.datasource.user;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.ui.SolteViaApplication;
import com.soltevia.utils.HttpHelper;
import com.soltevia.utils.VersionHelper;

/**
 * Service used to track user activities.
 */

public class UserTrackingService {

    private RequestQueue queue;
    private UserService userService;

    public UserTrackingService(SolteViaApplication application, UserService userService) {
        // Each instance creates its own request queue from the application context.
        queue = Volley.newRequestQueue(application);
        this.userService = userService;
    }

    /**
     * Log user activity with the provided data.
     * @param module module name
     * @param action action name
     * @param parameter optional parameter
     */
    public void execute(String module, String action, String parameter) {
        String uuid = "User-" + SharedPreferencesUtils.getUUID();
        String host = uuid;
        // The username takes precedence over the UUID id; the host is URL-encoded, unlike module,
        // action and parameter, which go into the path as given.
        if (userService.getUsername() != null) host = userService.getUsername();
        host = HttpHelper.getStringEncoded(host);
        String URLEncodedVersion = HttpHelper.getStringEncoded(VersionHelper.getVersion());
        String path;
        if (parameter != null) {
            // With host User-42, version V, module news, action open and parameter 7, this gives
            // User-42/v/V/l/ar/m/news/a/open/p/7; the language segment is always ar.
            path = String.format("%s/v/%s/l/ar/m/%s/a/%s/p/%s", host, URLEncodedVersion, module, action, parameter);
        } else {
            path = String.format("%s/v/%s/l/ar/m/%s/a/%s", host, URLEncodedVersion, module, action);
        }

        // Recorded as a Crashlytics log line so later crash reports show recently tracked actions.
        FirebaseCrashlytics.getInstance().log(path);
        StringRequest request = new StringRequest(Request.Method.GET,
                "http://log.markets.example/m/u/" + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }
}
