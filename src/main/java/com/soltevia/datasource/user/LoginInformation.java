/*
 * Turns a login reply JSON into a status, a message body, a registration flag and, for registered
 * users, an authorization token. The constructor uses the given context to fill a no-connection
 * failure when the JSON is null. Otherwise it hands the object to parseJSONObject, which reads the
 * top-level "is_registered" flag and everything else from the nested "login" object.
 */
package com.soltevia.datasource.user;

import android.content.Context;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent a login information sent by SolteVia.
 */

public class LoginInformation {

    private String loginStatus;
    private String loginMessageBody;
    private boolean isRegistered;
    private String solteViaAuthorizationToken;

    public LoginInformation(JSONObject loginInformationJSON, Context context) {
        // A null reply is treated as no connection: the status is "fail" and the message is
        // localized, while isRegistered stays false and the token stays null.
        if (loginInformationJSON == null) {
            setLoginStatus("fail");
            setLoginMessageBody(context.getResources().getString(R.string.ar_no_internet_connection));
        } else {
            parseJSONObject(loginInformationJSON);
        }
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLoginMessageBody() {
        return loginMessageBody;
    }

    public void setLoginMessageBody(String loginMessageBody) {
        this.loginMessageBody = loginMessageBody;
    }

    public void parseJSONObject(JSONObject loginInformationJSON) {
        try {
            setLoginStatus(loginInformationJSON.getJSONObject("login").getString("status"));
            setRegistered(loginInformationJSON.getBoolean("is_registered"));
            // The token is the literal prefix joined to X-TC with no separator, so an X-TC of
            // "abc" yields "TcTokenabc"; unregistered users keep a null token.
            if (isRegistered) solteViaAuthorizationToken = "TcToken"+ loginInformationJSON.getJSONObject("login").getString("X-TC");

            // A missing msg throws and lands in the catch; a msg that is not an object, such as a
            // plain string, gives an empty body.
            if (loginInformationJSON.getJSONObject("login").get("msg") instanceof JSONObject) {
                setLoginMessageBody(loginInformationJSON.getJSONObject("login").getJSONObject("msg").getString("body"));
            } else {
                setLoginMessageBody("");
            }
        } catch (JSONException e) {
            // On a parse failure only the message is replaced, read through the app-wide context
            // rather than a passed one; fields set before the failing read keep their values.
            setLoginMessageBody(MainActivity.getAppContext().getResources().getString(R.string.ar_no_internet_connection));
        }
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public String getSolteViaAuthorizationToken() {
        return solteViaAuthorizationToken;
    }
}
