/*
 * Turns an announcements JSON payload into a list of AnnouncementData rows.
 * fillMyAnnouncementsArray walks the "values" rows and resolves each row's company name through
 * TradeObjectsService. It fills a new instance per row via populateWithJSONObject, then sorts the
 * list newest first with IdComparator. Each row is read by array position, and the date is
 * reformatted as it is stored.
 */
package com.soltevia.datasource.announcement;

import com.soltevia.datasource.core_data.TradeObjectsService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementData implements Serializable {

    public static final String NEWS_ID_JSON_KEY = "news_id";
    public static final String DAILY_DATE_JSON_KEY = "daily_date";
    public static final String TITLE_JSON_KEY = "title";
    public static final String COMPANY_SYMBOL_JSON_KEY = "symbol";
    public static final String MARKET_ABBR_JSON_KEY = "market_abbr";

    /**
     * Sorts newest first by comparing newsId by length, then as strings, so "10" sorts ahead
     * of "9". A null newsId throws.
     */
    public static Comparator<AnnouncementData> IdComparator = new Comparator<AnnouncementData>(){
        public int compare(AnnouncementData announcement1, AnnouncementData announcement2) {
            //descending order
            int byLength = Integer.compare(announcement2.getNewsId().length(), announcement1.getNewsId().length());
            return byLength != 0 ? byLength : announcement2.getNewsId().compareTo(announcement1.getNewsId());
        }
    };
    private String newsId;
    private String date;
    private String title;
    private String companyArabicName;
    private String companySymbol;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    /**
     * The stored date is the reformatted one, so getDate never returns the raw server value.
     */
    public void setDate(String date) {
        this.date = formatDate(date);
    }

    /**
     * Reverses the dash-separated parts, so "Y-M-D" becomes "D/M/Y" without parsing or validating
     * them. A value with fewer than three dash-separated parts throws
     * ArrayIndexOutOfBoundsException, and any parts past the third are dropped.
     */
    private String formatDate(String fullDate) {
        String[] parsedDate = fullDate.split("-");
        return parsedDate[2] + "/" + parsedDate[1] + "/" + parsedDate[0];
    }

    public String getNewsId () { return newsId; }
    public void setNewsId (String newsId) {
        this.newsId = newsId;
    }

    public String getCompanySymbol () { return companySymbol; }
    public void setCompanySymbol (String companySymbol) {
        this.companySymbol = companySymbol;
    }

    public String getCompanyArabicName() {
        return companyArabicName;
    }

    public void setCompanyArabicName(String companyName) {
        this.companyArabicName = companyName;
    }

    /**
     * Reads a row by position: 0 is the news id, 1 the date, 2 the title and 3 the company symbol.
     * The company name comes from the caller, not the row. A null row leaves the object unchanged.
     * A missing cell surfaces as a RuntimeException wrapping the JSONException, possibly after
     * earlier setters have already run.
     */
    public void populateWithJSONObject(JSONArray latestAnnouncementItem, String companyArabicName) {
        if (latestAnnouncementItem == null) return;
        try {
            setNewsId(latestAnnouncementItem.getString(0));
            setCompanySymbol(latestAnnouncementItem.getString(3));
            setCompanyArabicName(companyArabicName);
            setDate(latestAnnouncementItem.getString(1));
            setTitle(latestAnnouncementItem.getString(2));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }



    public static ArrayList<AnnouncementData> fillMyAnnouncementsArray(JSONObject jsonObject, TradeObjectsService tradeObjectsService) {
        ArrayList<AnnouncementData> announcementsArrayList = new ArrayList<>();
        // A null payload yields an empty list rather than an error.
        if (jsonObject == null) return announcementsArrayList;
        try {
            // Both keys must be present, or the JSONException is rethrown as a RuntimeException.
            JSONArray columns = jsonObject.getJSONArray("columns");
            JSONArray values = jsonObject.getJSONArray("values");
            Iterator<String> keys = jsonObject.keys();
            for (int i = 0; i < values.length(); i++) {
                AnnouncementData announcementData = new AnnouncementData();
                announcementData.populateWithJSONObject(
                        values.getJSONArray(i),
                        tradeObjectsService.getCompanyNameBySymbol(values.getJSONArray(i).getString(3)));
                announcementsArrayList.add(announcementData);
            }
            Collections.sort(announcementsArrayList, IdComparator);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return announcementsArrayList;
    }

}
