/*
 * Holds one adjustable indicator parameter entirely as strings: a display name, the key it is
 * looked up by, its current value, the minimum, maximum and step that bound it, and a selected
 * value. It is Serializable and converts to and from org.json objects, using the field names as
 * JSON keys. toJSONObject and fromJson cover the same six fields, so those survive a round trip
 * while selectedValue does not.
 */
package com.soltevia.datasource.chart_data.indicators;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndicatorParameterConfiguration implements Serializable {
    private String arabicName;
    private String maxValue;
    private String minValue;
    private String value;
    private String parameterKey;
    /**
     * Not part of either JSON conversion, so it is lost when an instance is written out with
     * toJSONObject and rebuilt with fromJson.
     */
    private String selectedValue;
    private String stepValue;

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getStepValue() {
        return stepValue;
    }

    public void setStepValue(String stepValue) {
        this.stepValue = stepValue;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public JSONObject toJSONObject(){
        return new JSONObject(getMapFromObject());
    }

    /**
     * Builds a new map on each call, holding the six fields other than selectedValue under their
     * own field names; toJSONObject wraps it directly.
     */
    private Map getMapFromObject(){
        Map<String, String> map = new HashMap<>();
        map.put("arabicName", getArabicName());
        map.put("parameterKey", getParameterKey());
        map.put("value", getValue());

        map.put("maxValue", getMaxValue());
        map.put("minValue", getMinValue());
        map.put("stepValue", getStepValue());

        return map;
    }

    /**
     * All six keys are required. getString throws JSONException for a missing key, which is
     * rethrown as an unchecked RuntimeException carrying only the message, so one absent field
     * rejects the whole object and no partly filled instance is returned.
     */
    public static IndicatorParameterConfiguration fromJson(JSONObject jsonObject) {
        IndicatorParameterConfiguration ipc = new IndicatorParameterConfiguration();
        try {
            ipc.setArabicName(jsonObject.getString("arabicName"));
            ipc.setParameterKey(jsonObject.getString("parameterKey"));
            ipc.setValue(jsonObject.getString("value"));

            ipc.setMaxValue(jsonObject.getString("maxValue"));
            ipc.setMinValue(jsonObject.getString("minValue"));
            ipc.setStepValue(jsonObject.getString("stepValue"));
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
        return ipc;
    }
}
