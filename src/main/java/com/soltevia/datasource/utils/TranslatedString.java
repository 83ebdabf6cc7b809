/*
 * A serializable pair of a field key and its display name, which toString shows. It round-trips
 * through JSON with the key under "english_name" and the display name under "arabic_name".
 */
package com.soltevia.datasource.utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatedString implements Serializable {

    private String displayName;
    private String fieldKey;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    @Override
    public String toString() {
        return displayName;
    }

    public JSONObject toJSONObject() {
        try {
            JSONObject obj = new JSONObject();

            obj.put("english_name", fieldKey);
            obj.put("arabic_name", displayName);

            return obj;

        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * getString throws when a key is missing; that exception is rethrown unchecked, so both keys
     * must be present.
     */
    public void fromJsonObject(JSONObject obj) {
        try {
            fieldKey = obj.getString("english_name");
            displayName = obj.getString("arabic_name");
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }
}
