/*
 * Registers the device's stored push token with the server by sending a signed POST built from the
 * credential parameters plus token, command, device type and UUID; a missing token or a failed
 * request is reported to user tracking, and a successful response is ignored.
 */
package com.soltevia.ui.alert;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.user.UserTrackingService;

import java.util.Map;

public class NotificationService {

    public TcVolleyService volley;
    public LoaderLinksService loaderLinksService;
    public UserTrackingService userTrackingService;

    public NotificationService(LoaderLinksService loaderLinksService, TcVolleyService tcVolleyService, UserTrackingService userTrackingService) {
        this.loaderLinksService = loaderLinksService;
        this.volley = tcVolleyService;
        this.userTrackingService = userTrackingService;
    }

    /**
     * Registers the stored device token with the server.
     */
    public void sendRegistrationToServer() {
        String token = SharedPreferencesUtils.getDeviceToken();

        // Without a token no request is sent; the same tracking label as a network failure is
        // used.
        if (token == null) {
            Log.e("SolteViaLog", "error in getting Token.");
            this.userTrackingService.execute("NotificationService", "error", "failed-to-register-device");
            return;
        }


        // The token fields are added on top of the credential and version parameters returned
        // here.
        Map<String, Object> params = this.loaderLinksService.initPostURLWithCredentialsAndVersion();
        params.put("token", token);
        params.put("cmd", "join");
        params.put("device_type", "ANDROID");
        params.put("uuid", SharedPreferencesUtils.getUUID());

        this.volley.postSignedVolleyHttpRequest(this.loaderLinksService.getDeviceTokenLink(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                userTrackingService.execute("NotificationService", "error", "failed-to-register-device");
            }
        });

    }

}
