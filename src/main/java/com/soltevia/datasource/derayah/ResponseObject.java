/*
 * Classifies a raw server reply by its responsecode field as success, invalid token or failure,
 * keeping the parsed JSON only on success and an error message otherwise.
 */
package com.soltevia.datasource.derayah;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseObject {
    // Error messages
    public static final String FAILED_HTTP_REQUEST_ERROR = "لايمكن الاتصال بالوسيط.";
    // JSON keys
    public static final String RESPONSE_CODE_KEY = "responsecode";

    public boolean success;
    public boolean invalidToken;
    public String errorMessage;
    public JSONObject responseJsonObject;


    /**
     * Code "0" succeeds, "2" flags an invalid token, and any other code fails with the server's
     * Message text. Text without the key, blank text or unparsable JSON falls back to
     * FAILED_HTTP_REQUEST_ERROR. responseJsonObject stays null on every failure path.
     */
    public ResponseObject(String responseText) {
        if (responseText == null || responseText.isEmpty()) {
            this.success = false;
            this.invalidToken = false;
            this.errorMessage = FAILED_HTTP_REQUEST_ERROR;
            this.responseJsonObject = null;
            return;
        }

        try {
            JSONObject responseJsonObject = new JSONObject(responseText);
            if (responseJsonObject.has(RESPONSE_CODE_KEY) &&
                    responseJsonObject.getString(RESPONSE_CODE_KEY).equals("0")){
                this.success = true;
                this.invalidToken = false;
                this.responseJsonObject = responseJsonObject;
                this.errorMessage = "";
            } else if (responseJsonObject.has(RESPONSE_CODE_KEY) &&
                    responseJsonObject.getString(RESPONSE_CODE_KEY).equals("2")){
                // If Message is absent, getString throws and the catch block resets invalidToken
                // to false, so the reply is reported as a plain connection failure.
                this.success = false;
                this.invalidToken = true;
                this.errorMessage = responseJsonObject.getString("Message");
            } else if(responseJsonObject.has(RESPONSE_CODE_KEY)) {
                this.success = false;
                this.invalidToken = false;
                this.errorMessage = responseJsonObject.getString("Message");
            } else {
                this.success = false;
                this.invalidToken = false;
                this.errorMessage = FAILED_HTTP_REQUEST_ERROR;
            }
        } catch (JSONException e) {
            this.success = false;
            this.invalidToken = false;
            this.errorMessage = FAILED_HTTP_REQUEST_ERROR;
            this.responseJsonObject = null;
        }
    }
}
