/*
 * Common result of a server call. It holds a success flag, a message, and the reply as either raw
 * text or parsed JSON. Each two-argument constructor fills just one of the two body fields,
 * leaving the other null; subclasses use the empty constructor and set the fields themselves.
 */
package com.soltevia.datasource.Zag;

import org.json.JSONObject;

public class ZagResponseObject {
    public boolean success;
    public String errorMessage;
    public String responseString;
    public JSONObject jsonResponse;

    /**
     * The third argument is stored as errorMessage despite its name.
     */
    public ZagResponseObject(boolean success, String responseString, String errorType) {
        this.success = success;
        this.errorMessage = errorType;
        this.responseString = responseString;
    }

    public ZagResponseObject(boolean success, JSONObject jsonResponse, String errorType) {
        this.success = success;
        this.errorMessage = errorType;
        this.jsonResponse = jsonResponse;
    }

    public ZagResponseObject() {
    }
}
