/*
 * Holds one market's index snapshot and breadth counts as display-ready strings, plus a numeric
 * change percentage that decides direction. The constructor gives every text field a zero-like
 * placeholder, a 1900-01-01 date and a "#" status, so getters return text before any data arrives.
 * updateByHashMap is the bulk entry point: it applies only the keys present in a feed map, sends
 * index numbers through NumericUtility formatting, and leaves every other field untouched. The
 * numeric percent and its text form are set by separate setters, so they match only when both come
 * from the same pchange entry in updateByHashMap.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.datasource.utils.NumericUtility;

import java.util.Map;

public class MarketSummary {

    private String generalIndexPrice;
    private String generalIndexChange;
    private String generalIndexChangePercentage;
    private String generalIndexVolume;
    private String generalIndexValue;
    private String generalIndexTrades;
    private String declinedCompanies;
    private String advancesCompanies;
    private String unchangedCompanies;
    private String totalTradedCompanies;
    private String date;
    private String time;
    private String status ="#";

    /**
     * Numeric copy of the change percentage; only this value, not the formatted text, drives
     * isGaining, and it starts at 0.0 until a pchange arrives.
     */
    private double doubleChangePercent =0.0;
    private String marketAbbreviation;
    private String marketShortName;

    public MarketSummary(String marketAbb, String marketShortName) {
        this.generalIndexPrice = "0.00";
        this.generalIndexChange="0.00";
        this.generalIndexChangePercentage="0.00";
        this.generalIndexVolume="0";
        this.generalIndexValue="0.0";
        this.generalIndexTrades="0";
        this.declinedCompanies="0";
        this.advancesCompanies="0";
        this.unchangedCompanies="0";
        this.totalTradedCompanies="0";
        this.date="1900-01-01";
        this.time="00:00:01";
        this.status = "#";

        this.marketAbbreviation = marketAbb;
        this.marketShortName = marketShortName;
    }

    public String getMarketShortName() {
        return marketShortName;
    }

    public String getGeneralIndexPrice() {
        return generalIndexPrice;
    }

    public void setGeneralIndexPrice(String generalIndexPrice) {
        // Stores the value in NumericUtility's double format, so the getter returns the formatted
        // string rather than the raw feed text.
        this.generalIndexPrice = NumericUtility.GetDoubleValueFormat(generalIndexPrice);
    }
    /**
     * Zero counts as gaining, so a market with no change, and a summary that has never received a
     * pchange (0.0), both return true.
     */
    public boolean isGaining(){
        return 0 <= doubleChangePercent;
    }

    public String getGeneralIndexChange() {
        return generalIndexChange;
    }

    public void setGeneralIndexChange(String generalIndexChange) {
        this.generalIndexChange = NumericUtility.GetDoubleValueFormat(generalIndexChange);
    }

    public String getGeneralIndexChangePercentage() {
        return generalIndexChangePercentage;
    }

    public void setGeneralIndexChangePercentage(String generalIndexChangePercentage) {
        // Appends a percent sign after formatting, so an input that formats to "1.25" is stored as
        // "1.25%"; callers pass the bare number without the sign.
        this.generalIndexChangePercentage = NumericUtility.GetDoubleValueFormat(generalIndexChangePercentage) + "%";
    }

    public String getGeneralIndexVolume() {
        return generalIndexVolume;
    }

    public void setGeneralIndexVolume(String generalIndexVolume) {
        // Stored exactly as given; updateByHashMap formats volume, value and trades with
        // GetLongValueFormat before calling these setters, so direct callers must format the text
        // themselves.
        this.generalIndexVolume = generalIndexVolume;
    }

    public String getGeneralIndexValue() {
        return generalIndexValue;
    }

    public void setGeneralIndexValue(String generalIndexValue) {
        this.generalIndexValue = generalIndexValue;
    }

    public String getGeneralIndexTrades() {
        return generalIndexTrades;
    }

    public void setGeneralIndexTrades(String generalIndexTrades) {
        this.generalIndexTrades = generalIndexTrades;
    }

    public String getDeclinedCompanies() {
        return declinedCompanies;
    }

    public void setDeclinedCompanies(String declinedCompanies) {
        this.declinedCompanies = declinedCompanies;
    }

    public String getAdvancesCompanies() {
        return advancesCompanies;
    }

    public void setAdvancesCompanies(String advancesCompanies) {
        this.advancesCompanies = advancesCompanies;
    }

    public String getUnchangedCompanies() {
        return unchangedCompanies;
    }

    public void setUnchangedCompanies(String unchangedCompanies) {
        this.unchangedCompanies = unchangedCompanies;
    }

    public String getTotalTradedCompanies() {
        return totalTradedCompanies;
    }

    public void setTotalTradedCompanies(String totalTradedCompanies) {
        this.totalTradedCompanies = totalTradedCompanies;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDoubleChangePercent() {
        return doubleChangePercent;
    }

    public void setDoubleChangePercent(double doubleChangePercent) {
        this.doubleChangePercent = doubleChangePercent;
    }

    public String getMarketAbbreviation() {
        return marketAbbreviation;
    }

    /**
     * Keys are optional and matched exactly in lower case; an absent key keeps the field's
     * previous value, while a key mapped to null passes null on to its setter.
     */
    public void updateByHashMap(Map<String, String> data) {
        if (data.containsKey("index")) {
            setGeneralIndexPrice(data.get("index"));
        }

        if (data.containsKey("change")) {
            setGeneralIndexChange(data.get("change"));
        }

        if (data.containsKey("pchange")) {
            // pchange feeds two fields: the parsed double used by isGaining and the formatted text
            // that gets the trailing percent sign; for example "-0.5" yields a negative double, so
            // isGaining then returns false.
            setDoubleChangePercent(NumericUtility.DoubleValue(data.get("pchange")));
            setGeneralIndexChangePercentage(NumericUtility.GetDoubleValueFormat(data.get("pchange")));
        }
        if (data.containsKey("value")) {
            setGeneralIndexValue(NumericUtility.GetLongValueFormat(data.get("value")));
        }

        if (data.containsKey("volume")) {
            setGeneralIndexVolume(NumericUtility.GetLongValueFormat(data.get("volume")));
        }

        if (data.containsKey("trades")) {
            setGeneralIndexTrades(NumericUtility.GetLongValueFormat(data.get("trades")));
        }

        if (data.containsKey("status")) {
            setStatus(data.get("status"));
        }
        // Company counts, status, date and time are copied verbatim with no formatting.
        if (data.containsKey("totaltraded")) {
            setTotalTradedCompanies(data.get("totaltraded"));
        }

        if (data.containsKey("advances")) {
            setAdvancesCompanies(data.get("advances"));
        }

        if (data.containsKey("declined")) {
            setDeclinedCompanies(data.get("declined"));
        }

        if (data.containsKey("nochange")) {
            setUnchangedCompanies(data.get("nochange"));
        }
        if (data.containsKey("date")) {
            setDate(data.get("date"));
        }
        if (data.containsKey("time")) {
            setTime(data.get("time"));
        }

    }

    @Override
    public String toString() {
        // The output omits marketAbbreviation, marketShortName and doubleChangePercent.
        return "MarketSummery{" +
                "generalIndexPrice='" + generalIndexPrice + '\'' +
                ", generalIndexChange='" + generalIndexChange + '\'' +
                ", generalIndexChangePercentage='" + generalIndexChangePercentage + '\'' +
                ", generalIndexVolume='" + generalIndexVolume + '\'' +
                ", generalIndexValue='" + generalIndexValue + '\'' +
                ", generalIndexTrades='" + generalIndexTrades + '\'' +
                ", declinedCompanies='" + declinedCompanies + '\'' +
                ", advancesCompanies='" + advancesCompanies + '\'' +
                ", unchangedCompanies='" + unchangedCompanies + '\'' +
                ", totalTradedCompanies='" + totalTradedCompanies + '\'' +
                ", data='" + date + '\'' +
                ", time='" + time + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
