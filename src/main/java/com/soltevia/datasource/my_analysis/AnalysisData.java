/*
 * Turns the JSON answer of a post search into one AnalysisData per post, in array order.
 * fillMyAnalysisArray reads each post's fields and looks up the company name by symbol through
 * TradeObjectsService. The getters only return what that method filled in.
 */
package com.soltevia.datasource.my_analysis;

import com.soltevia.datasource.core_data.TradeObjectsService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analysis post of the search answer
 * {"posts":[{"id","daily_date":"yyyy-MM-dd","title","symbol":"TICKER.MKT","name","visits"}]}.
 * The company name comes from the trade objects by symbol.
 */
public class AnalysisData {
    private String id;
    private String dailyDate;
    private String title;
    private String symbol;
    /**
     * This name is filled from the trade objects lookup, not from the JSON; whatever the lookup
     * returns for an unknown symbol is stored as it is.
     */
    private String arabicName;
    private String name;
    /**
     * Kept as text; org.json's getString also turns a numeric value into its text, so a visits
     * value of 42 becomes "42".
     */
    private String visits;

    public String getId() {
        return id;
    }

    public String getDailyDate() {
        return dailyDate;
    }

    public String getTitle() {
        return title;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getArabicName() {
        return arabicName;
    }

    public String getName() {
        return name;
    }

    public String getVisits() {
        return visits;
    }

    /**
     * A null input gives an empty list. A missing "posts" array or a bad entry throws a
     * RuntimeException wrapping the JSONException.
     */
    public static ArrayList<AnalysisData> fillMyAnalysisArray(JSONObject jsonObject, TradeObjectsService tradeObjectsService) {
        ArrayList<AnalysisData> result = new ArrayList<>();
        if (jsonObject == null)
            return result;
        try {
            // getJSONArray throws if "posts" is missing or is not an array, and that becomes the
            // RuntimeException below. An empty array gives an empty list.
            JSONArray posts = jsonObject.getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                AnalysisData analysisData = new AnalysisData();
                analysisData.id = post.getString("id");
                analysisData.dailyDate = post.getString("daily_date");
                analysisData.title = post.getString("title");
                analysisData.symbol = post.getString("symbol");
                // The lookup runs once per post, so tradeObjectsService must be non-null whenever
                // there is at least one post; an empty array never calls it.
                analysisData.arabicName = tradeObjectsService.getCompanyNameBySymbol(analysisData.symbol);
                analysisData.name = post.getString("name");
                analysisData.visits = post.getString("visits");
                // Only complete posts are added. A post missing any key throws before this line,
                // and the whole list built so far is lost with it.
                result.add(analysisData);
            }
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
