/*
 * Describes one market event with symbol, EV, time and type, filled either from a JSON object or
 * from a string map. createMarketScopeObjects turns a JSON array into these objects, keeping the
 * input order and dropping entries whose type is null or contains "AG".
 */
package com.soltevia.datasource.market_scope;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketScopeObject
{
    private String symbol, EV, time;

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    private String type;

    public String getEV()
    {
        // An EV such as "5pct" is returned as " % 5"; values without "pct" come back unchanged.
        if (this.EV.contains("pct"))
            return (" % " + this.EV.replace("pct", ""));
        return this.EV;
    }

    public void setEV(String EV)
    {
        this.EV = EV;
    }

    private void fillWithJsonObject(JSONObject jsonObject)
    {
        // A failed read is printed and reported to Crashlytics, then the method returns. That
        // field and every later one stay null, so an entry missing "Type" is dropped by
        // createMarketScopeObjects.
        try {
            setSymbol(jsonObject.getString("symbol"));
            setEV(jsonObject.getString("EV"));
            setTime(jsonObject.getString("time"));
            setType(jsonObject.getString("Type"));

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static List<MarketScopeObject> createMarketScopeObjects(JSONArray jsonArray)
            throws JSONException
    {
        List<MarketScopeObject> result = new ArrayList<MarketScopeObject>();

        // Walks backwards and inserts at index 0, which keeps the input order: for [A, B, C] the
        // list grows as [C], then [B, C], then [A, B, C].
        for (int i = jsonArray.length() - 1; i >= 0; i--)
        {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            MarketScopeObject marketScopeObject = new MarketScopeObject();
            marketScopeObject.fillWithJsonObject(jsonObject);

            if (marketScopeObject.getType() != null && !marketScopeObject.getType().contains("AG"))
                result.add(0, marketScopeObject);
        }

        return result;
    }

    public void fillWithHashMap(HashMap<String, String> message)
    {
        // Keys absent from the map set the matching fields to null.
        setSymbol(message.get("symbol"));
        setEV(message.get("EV"));
        setTime(message.get("time"));
        setType(message.get("Type"));
    }
}
