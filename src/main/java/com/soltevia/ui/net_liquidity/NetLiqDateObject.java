/*
 * Holds one row of daily net liquidity figures, each kept as the text read from JSON, plus a
 * display color. fillFromJson fills the text fields from a positional JSON array, and the getters
 * and setters store and return values without any conversion.
 */
package com.soltevia.ui.net_liquidity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;

public class NetLiqDateObject {


    private String date;
    private String inFlowVolume;
    private String inFlowValue;
    private String inFlowTrades;
    private String outFlowVolume;
    private String outFlowValue;
    private String outFlowTrades;
    private String netFlow;
    private String inFlowPercentage;
    /**
     * Not touched by fillFromJson, so it stays 0 until setColor is called.
     */
    private int color;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInFlowVolume() {
        return inFlowVolume;
    }

    public void setInFlowVolume(String inFlowVolume) {
        this.inFlowVolume = inFlowVolume;
    }

    public String getInFlowValue() {
        return inFlowValue;
    }

    public void setInFlowValue(String inFlowValue) {
        this.inFlowValue = inFlowValue;
    }

    public String getInFlowTrades() {
        return inFlowTrades;
    }

    public void setInFlowTrades(String inFlowTrades) {
        this.inFlowTrades = inFlowTrades;
    }

    public String getOutFlowVolume() {
        return outFlowVolume;
    }

    public void setOutFlowVolume(String outFlowVolume) {
        this.outFlowVolume = outFlowVolume;
    }

    public String getOutFlowValue() {
        return outFlowValue;
    }

    public void setOutFlowValue(String outFlowValue) {
        this.outFlowValue = outFlowValue;
    }

    public String getOutFlowTrades() {
        return outFlowTrades;
    }

    public void setOutFlowTrades(String outFlowTrades) {
        this.outFlowTrades = outFlowTrades;
    }

    public String getNetFlow() {
        return netFlow;
    }

    public void setNetFlow(String netFlow) {
        this.netFlow = netFlow;
    }

    public String getInFlowPercentage() {
        return inFlowPercentage;
    }

    public void setInFlowPercentage(String inFlowPercentage) {
        this.inFlowPercentage = inFlowPercentage;
    }

    /**
     * Reads positions 0 to 8 in a fixed order: date, inflow volume, value and trades, outflow
     * volume, value and trades, net flow, then inflow percentage. Fields are set one at a time, so
     * if getString throws at some position, the fields before it keep their new values and the
     * later ones keep their old values.
     */
    public void fillFromJson(JSONArray jsonArray) {

        try {
            setDate(jsonArray.getString(0));
            setInFlowVolume(jsonArray.getString(1));
            setInFlowValue(jsonArray.getString(2));
            setInFlowTrades(jsonArray.getString(3));
            setOutFlowVolume(jsonArray.getString(4));
            setOutFlowValue(jsonArray.getString(5));
            setOutFlowTrades(jsonArray.getString(6));
            setNetFlow(jsonArray.getString(7));
            setInFlowPercentage(jsonArray.getString(8));
        } catch (JSONException e) {
            // The exception is printed and recorded in Crashlytics, not rethrown, so the caller
            // cannot tell that the fill stopped partway.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
