package com.welrorel.stockchart.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of everything the chart saves as JSON. Subclasses add their keys to the object the base
 * returns, and read them back in fromJSONObject.
 */
public abstract class JSONSerializable {

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject();
    }

    public abstract void fromJSONObject(JSONObject json) throws JSONException;
}
