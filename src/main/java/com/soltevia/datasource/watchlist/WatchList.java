/*
 * Holds one named watch list: a synchronized list of trade objects, an id, and an editable flag.
 * Equality and hash codes use the name only. toJsonObject turns the list into the name, identifier
 * and company-id payload sent to the server.
 */
package com.soltevia.datasource.watchlist;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchList {
    private String name;
    /**
     * Wrapped by Collections.synchronizedList, so single calls such as add and get lock the list.
     * With the second constructor the wrapper is backed by the caller's list, so later changes
     * made through that list show here.
     */
    private final List<TradeObject> tradeObjectsList;
    private String id;

    private boolean edit = true;

    /**
     * Gets a fresh random UUID string as its id, and starts editable with an empty list.
     */
    public WatchList(String name) {
        this.name = name;
        this.id = String.valueOf(UUID.randomUUID());
        this.tradeObjectsList = Collections.synchronizedList(new ArrayList<>());
    }

    public WatchList(String id, String name, List<TradeObject> tradeObjectsList, boolean editable) {
        this.id = id;
        this.name = name;
        this.tradeObjectsList = Collections.synchronizedList(tradeObjectsList);
        this.edit = editable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TradeObject> getTradeObjectsList() {
        return tradeObjectsList;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * Two lists with the same name but different ids compare equal. List.remove and
     * Map.containsValue, which rely on equals, therefore match watch lists by name.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        WatchList that = (WatchList) obj;
        return this.name.equals(that.name);
    }

    public boolean editable() {
        return edit;
    }

    public void setEdit(boolean editable) {
        this.edit = editable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Set<String> getMarketAbbreviations() {
        Set<String> result = new HashSet<>();
        for (int i = 0; i < tradeObjectsList.size(); i++) {
            result.add(tradeObjectsList.get(i).getMarketAbbr());
        }
        return result;
    }

    public JSONObject toJsonObject() {
        JSONArray companiesArray = new JSONArray();
        // Each entry contributes only its company id, so the payload looks like name, identifier
        // and companies: [id1, id2].
        for (TradeObject tradeObject : getTradeObjectsList()) {
            companiesArray.put(tradeObject.getCompanyId());
        }

        JSONObject result = new JSONObject();
        try {
            result.put("name", getName());
            result.put("identifier", getId());
            result.put("companies", companiesArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
