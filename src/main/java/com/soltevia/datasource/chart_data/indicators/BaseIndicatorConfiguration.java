/*
 * Holds one chart indicator's settings and converts them to and from org.json objects. The
 * settings are name, key, id, chart area, panel flag, text color, visibility, category, parameter
 * values and series colors. toJsonObject builds a map of the scalar fields and turns the parameter
 * and color maps into arrays; fromJson reads the same keys back and clears and refills both maps.
 * Indicator classes read parameters and colors through the getters, which return the live maps,
 * and append their color key names to colorKeys in their constructors. isAlertableIndicator checks
 * indicatorKey against a fixed list.
 */
package com.soltevia.datasource.chart_data.indicators;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseIndicatorConfiguration implements Serializable {

    private String areaName;
    private String indicatorId;
    private String indicatorName;
    /**
     * Starts non-null, and fromJson only replaces it when the JSON has indicatorKey, so the switch
     * in isAlertableIndicator gets a non-null value unless a caller passes null to the setter.
     */
    private String indicatorKey = "";
    private boolean isPanelIndicator;
    private String textColor;
    private boolean isShown;
    private String categoryKey;

    /**
     * Names of the series colors an indicator uses; indicator constructors append to it, and
     * nothing in this class clears it or writes it to JSON.
     */
    public ArrayList<String> colorKeys = new ArrayList<>();
    /**
     * fromJson keys this map by each element's parameterKey field; the getter returns this same
     * map, so changes callers make show up here.
     */
    private Map<String, IndicatorParameterConfiguration> indicatorParameters = new HashMap<>();
    /**
     * Keyed by colorName; each ColorObject carries the name and the color string that indicators
     * pass to Color.parseColor.
     */
    private Map<String, ColorObject> seriesColors = new HashMap<>();

    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
    }

    public String getIndicatorId() {
        return indicatorId;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public Map<String, IndicatorParameterConfiguration> getIndicatorParameters() {
        return indicatorParameters;
    }

    public boolean isPanelIndicator() {
        return isPanelIndicator;
    }

    public void setPanelIndicator(boolean panelIndicator) {
        isPanelIndicator = panelIndicator;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Map<String, ColorObject> getSeriesColors() {
        return seriesColors;
    }

    public void setSeriesColors(Map<String, ColorObject> seriesColors) {
        this.seriesColors = seriesColors;
    }

    public String getIndicatorKey() {
        return indicatorKey;
    }

    public void setIndicatorKey(String indicatorKey) {
        this.indicatorKey = indicatorKey;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public JSONObject toJsonObject() {
        return new JSONObject(getMap());
    }

    /**
     * category_key is added only when one is set, so a configuration without a category produces
     * no such key.
     */
    private Map getMap() {
        Map map = new HashMap();
        map.put("indicatorName", this.getIndicatorName());
        map.put("indicatorKey", this.getIndicatorKey());
        map.put("isPanelIndicator", this.isPanelIndicator());
        map.put("textColor", this.getTextColor());
        map.put("isShown", this.isShown());
        map.put("indicatorParameters", this.getJSONArrayForParams());
        map.put("seriesColors", this.getJSONArrayForColors());
        map.put("indicatorId", this.getIndicatorId());
        map.put("areaName", this.areaName);
        if (this.getCategoryKey() != null)
            map.put("category_key", this.getCategoryKey());
        return map;
    }

    /**
     * Writes one {colorName, defaultColor} object per entry in HashMap iteration order. A
     * JSONException on an entry is printed and reported to Crashlytics, and that entry is left
     * out, so the array can be shorter than the map.
     */
    private JSONArray getJSONArrayForColors() {
        JSONArray jsonArr = new JSONArray();
        for (String key : this.getSeriesColors().keySet()) {
            JSONObject obj = new JSONObject();
            ColorObject colorObject = this.getSeriesColors().get(key);
            try {
                obj.put("colorName", colorObject.getName());
                obj.put("defaultColor", colorObject.getValue());
                jsonArr.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonArr;
    }


    /**
     * Only the configuration objects are written, not the map keys; fromJson rebuilds the keys
     * from each element's parameterKey field.
     */
    private JSONArray getJSONArrayForParams() {
        JSONArray jsonArr = new JSONArray();
        for (IndicatorParameterConfiguration configuration : this.getIndicatorParameters().values()) {
            jsonArr.put(configuration.toJSONObject());
        }
        return jsonArr;
    }

    /**
     * indicatorName, isPanelIndicator, textColor, isShown, indicatorParameters and seriesColors
     * are required. A missing one raises a RuntimeException holding only the JSONException
     * message, and fields already set before the failure keep their new values.
     */
    public void fromJson(JSONObject json) {
        try {
            this.setIndicatorName(json.getString("indicatorName"));
            if (json.has("indicatorKey"))
                this.setIndicatorKey(json.getString("indicatorKey"));
            this.setPanelIndicator(json.getBoolean("isPanelIndicator"));
            this.setTextColor(json.getString("textColor"));
            this.setShown(json.getBoolean("isShown"));
            // Without an indicatorId a random UUID string is assigned; the id has to be set before
            // areaName, which may be built from it.
            this.setIndicatorId(json.has("indicatorId") ? json.getString("indicatorId") : String.valueOf(UUID.randomUUID()));
            if (json.has("category_key"))
                this.setCategoryKey(json.getString("category_key"));
            // An absent areaName, or the literal text "null", gives name plus id; for example name
            // "RSI" and id "abc" give "RSIabc".
            if (json.has("areaName")) {
                String areaNameJSON = json.getString("areaName");
                if (areaNameJSON.equals("null")) {
                    this.setAreaName(getIndicatorName() + getIndicatorId());
                } else {
                    this.setAreaName(areaNameJSON);
                }
            } else {
                this.setAreaName(getIndicatorName() + getIndicatorId());
            }

            // Runs after the branches above, so a non-panel indicator always ends with MAIN.AREA
            // whatever the JSON held.
            if (!this.isPanelIndicator)
                this.setAreaName("MAIN.AREA");

            this.getParameterMapFromJSON(json.getJSONArray("indicatorParameters"));
            this.fillColorSeries(json.getJSONArray("seriesColors"));

        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Replaces all series colors, and a repeated colorName keeps the later entry. A malformed
     * element aborts with a RuntimeException after the earlier elements have already been stored.
     */
    private void fillColorSeries(JSONArray seriesColorsJSON) {
        this.seriesColors.clear();
        for (int index = 0; index < seriesColorsJSON.length(); index++) {
            try {
                JSONObject json = seriesColorsJSON.getJSONObject(index);
                String colorName = json.getString("colorName");
                String value = json.getString("defaultColor");
                ColorObject colorObject = new ColorObject(colorName, value);
                this.seriesColors.put(colorName, colorObject);
            } catch (JSONException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Each element is parsed by IndicatorParameterConfiguration.fromJson and keyed by its
     * parameterKey; a repeated key keeps the later element.
     */
    private void getParameterMapFromJSON(JSONArray jsonArray) {
        this.indicatorParameters.clear();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                IndicatorParameterConfiguration configuration = IndicatorParameterConfiguration.fromJson(jsonObject);
                this.indicatorParameters.put(jsonObject.getString("parameterKey"), configuration);
            } catch (JSONException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }


    /*Indicators listed here support alerts*/
    public boolean isAlertableIndicator() {
        // Matching on indicatorKey is exact and case-sensitive: "RSI" hits a listed case and
        // returns true, while "rsi" or any unlisted key reaches default and returns false.
        boolean isAlertable = true;
        switch (this.indicatorKey) {
            case "MACD":
            case "ATR":
            case "CCI":
            case "VOLUME":
            case "PPO":
            case "ROC":
            case "RSI":
            case "DPO":
            case "MFI":
            case "AROON":
            case "AROONOSC":
            case "TRIX":
            case "STOCH":
            case "BB":
            case "DC":
            case "ENV":
            case "KC":
            case "MA":
            case "EMA":
            case "WEIGHTEDMA":
            case "IMI":
            case "EOM":
            case "MASS":
            case "ICHIMOKU":
            case "STOCHRSI":
            case "SAR":
            case "MOMENTUM":
            case "OBV":
            case "WR":
            case "STD":
                break;
            default:
                isAlertable = false;
                break;
        }
        return isAlertable;
    }


}
