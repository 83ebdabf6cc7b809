package com.soltevia.datasource.Zag;

import org.json.JSONException;
import org.json.JSONObject;

public class ZagPlaceOrderResponseObject extends ZagResponseObject {
    public ZagPlaceOrderResponseObject(String response) {
        // a non-JSON response is kept whole as the error message
        try {
            jsonResponse = new JSONObject(response);
            // An orderId of "0" means the order was refused.
            success = !jsonResponse.getString("orderId").equals("0");
            // A JSON reply with no message leaves the message empty; success rests on
            // orderId alone.
            errorMessage = jsonResponse.optString("message");
        } catch (JSONException e) {
            success = false;
            errorMessage = response;
        }

    }
}
