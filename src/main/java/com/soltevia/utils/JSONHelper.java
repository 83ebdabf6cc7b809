/*
 * Copies a JSON array into a list of Java strings, keeping their order.
 */
package com.soltevia.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JSONHelper {
    /**
     * The array's items as strings, in order.
     */
    public static List<String> getStringList(JSONArray array) throws JSONException {
        // An empty array gives an empty list, never null.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
