/*
 * Models an analyst with an id, name and nickname, built from a JSON response whose "profiles"
 * array holds one object per analyst; toString returns the name alone.
 */
package com.soltevia.datasource.my_analysis;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalystProfile implements Serializable {
    private String id, name, nickName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns an empty list for a null object. A missing "profiles" array, or a profile without
     * "id" or "name", aborts the whole parse with a RuntimeException wrapping the JSONException,
     * so no partial list comes back. Profiles keep the array's order.
     */
    public static ArrayList<AnalystProfile> fillMyProfilesArray(JSONObject jsonObject) {
        ArrayList<AnalystProfile> result = new ArrayList<AnalystProfile>();
        if (jsonObject == null)
            return result;
        try {
            JSONArray analyzersArray = jsonObject.getJSONArray("profiles");
            jsonObject.keys();
            for (int i = 0; i < analyzersArray.length(); i++) {
                JSONObject profileObj = analyzersArray.getJSONObject(i);
                AnalystProfile analystProfile = new AnalystProfile();
                analystProfile.populateWithJSONObject(profileObj);

                result.add(analystProfile);
            }
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void populateWithJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {
            setId(jsonObject.getString("id"));
            setName(jsonObject.getString("name"));
            // The nickname is optional, since optString gives an empty string when the key is
            // absent, while id and name are required.
            setNickName(jsonObject.optString("nick_name"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return this.name;
    }
}
