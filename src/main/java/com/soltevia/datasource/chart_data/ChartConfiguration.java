/*
 * Holds one chart's setup and converts it to and from a JSONObject: its indicators, its stickers
 * grouped by symbol, the interval, the period and the volume-panel flag. getJson groups indicator
 * configurations under their indicator key and writes each valid sticker with its class name.
 * fromJsonObject reads the same keys back, renames old indicator keys and rebuilds indicators and
 * stickers through their factories. Loading appends to whatever the lists already hold;
 * clearDrawings empties both beforehand when a fresh load is wanted. A JSONException in either
 * direction is rethrown as a RuntimeException.
 */
package com.soltevia.datasource.chart_data;

import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.chart_data.indicators.BaseIndicatorConfiguration;
import com.soltevia.datasource.chart_data.indicators.IndicatorFactory;
import com.soltevia.ui.charts.DrawingParameter;
import com.soltevia.ui.charts.Interval;
import com.soltevia.ui.charts.Period;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.charts.technical_drawings.TcStickerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartConfiguration {
    private String chartId;
    private List<BaseIndicator> baseIndicatorList;
    private boolean isVolumePanelVisible;
    /**
     * Sticker lists are keyed by symbol. Both constructors start with a ConcurrentHashMap, but
     * setStickersMap can replace it with any map.
     */
    private Map<String, List<TCAbstractSticker>> stickersMap;
    /**
     * These defaults stay until a setter or fromJsonObject changes them; both values are stored as
     * ids.
     */
    private Interval interval = Interval._1min;
    private Period period = Period._2days;

    public ChartConfiguration() {
        baseIndicatorList = new ArrayList<>();
        stickersMap = new ConcurrentHashMap<>();
    }

    public ChartConfiguration(String chartId) {
        this.chartId = chartId;
        baseIndicatorList = new ArrayList<>();
        stickersMap = new ConcurrentHashMap<>();
    }

    public String getChartId() {
        return chartId;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public List<BaseIndicator> getBaseIndicatorList() {
        return baseIndicatorList;
    }

    public void setBaseIndicatorList(List<BaseIndicator> baseIndicatorList) {
        this.baseIndicatorList = baseIndicatorList;
    }

    public Map<String, List<TCAbstractSticker>> getStickersMap() {
        return stickersMap;
    }

    public void setStickersMap(Map<String, List<TCAbstractSticker>> stickersMap) {
        this.stickersMap = stickersMap;
    }

    public void setVolumePanelVisible(boolean b) {
        this.isVolumePanelVisible = b;
    }

    public boolean isVolumePanelVisible() {
        return isVolumePanelVisible;
    }

    /**
     * Every indicator is removed, but only the given symbol's sticker list is emptied. Its map
     * entry stays, and other symbols keep their stickers.
     */
    public void deleteAllElements(String symbol) {
        baseIndicatorList.clear();
        if (stickersMap.containsKey(symbol)) {
            Objects.requireNonNull(stickersMap.get(symbol)).clear();
        }
    }

    public void addIndicator(BaseIndicator baseIndicator) {
        baseIndicatorList.add(baseIndicator);
    }

    public void removeIndicator(BaseIndicator baseIndicator) {
        baseIndicatorList.remove(baseIndicator);
    }

    public void removeSticker(String symbol, TCAbstractSticker sticker) {
        // The symbol must already have a list from addSticker; otherwise get returns null and this
        // call throws a NullPointerException.
        stickersMap.get(symbol).remove(sticker);
    }

    public void addSticker(String symbol, TCAbstractSticker sticker) {
        // The sticker's own symbol is overwritten so that it matches its map key. The list for a
        // symbol is created on first use.
        sticker.setSymbol(symbol);
        if (!stickersMap.containsKey(symbol)) {
            stickersMap.put(symbol, new ArrayList<>());
        }
        stickersMap.get(symbol).add(sticker);
    }

    public JSONObject getJson() {
        JSONObject responseJsonObject = new JSONObject();
        try {
            JSONObject indicatorsJson = new JSONObject();
            JSONArray stickersJson = new JSONArray();

            for (BaseIndicator baseIndicator : getBaseIndicatorList()) {
                // Indicators that share a key go into one array in list order, e.g. two MA
                // configurations become "MA": [first, second].
                if (!indicatorsJson.has(baseIndicator.getBaseIndicatorConfiguration().getIndicatorKey())) {
                    indicatorsJson.put(baseIndicator.getBaseIndicatorConfiguration().getIndicatorKey(), new JSONArray());
                }
                indicatorsJson.getJSONArray(baseIndicator.getBaseIndicatorConfiguration().getIndicatorKey())
                        .put(baseIndicator.getBaseIndicatorConfiguration().toJsonObject());
            }
            for (List<TCAbstractSticker> stickers : getStickersMap().values()) {
                // Iterating over a copy keeps changes to the stored list during this pass from
                // affecting the loop.
                for (TCAbstractSticker sticker : new ArrayList<>(stickers)) {
                    // Invalid stickers are not written, so they are absent after the next load.
                    if (!sticker.isValid()) continue;
                    JSONObject stickerJsonObject = new JSONObject();
                    // The same string is used on load both to ask TcStickerFactory for a sticker
                    // and to look up default parameters. Stickers of all symbols share one flat
                    // array, and each symbol comes back from the sticker's own JSON.
                    stickerJsonObject.put("className", sticker.getTranslatedString().getFieldKey());
                    stickerJsonObject.put("sticker", sticker.toJSONObject());
                    stickersJson.put(stickerJsonObject);
                }
            }
            responseJsonObject.put("chart_id", getChartId());
            responseJsonObject.put("indicators", indicatorsJson);
            responseJsonObject.put("stickers", stickersJson);
            responseJsonObject.put("interval", interval.id());
            responseJsonObject.put("period", period.id());
            responseJsonObject.put("volumeShow", isVolumePanelVisible);

            return responseJsonObject;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void fromJsonObject(JSONObject jsonObject) {
        try {
            // Each top-level key is optional; a missing key leaves the current value in place.
            if (jsonObject.has("chart_id")) {
                setChartId(jsonObject.getString("chart_id"));
            }
            if (jsonObject.has("volumeShow")) {
                setVolumePanelVisible(jsonObject.getBoolean("volumeShow"));
            }
            // A missing section becomes empty, so the loops below add nothing for it.
            JSONObject indicatorsJson = (jsonObject.has("indicators")
                    ? jsonObject.getJSONObject("indicators") : new JSONObject());
            JSONArray stickersJson = (jsonObject.has("stickers")
                    ? jsonObject.getJSONArray("stickers") : new JSONArray());
            if (jsonObject.has("period")) {
                setPeriod(Period.fromId(jsonObject.getString("period")));
            }
            if (jsonObject.has("interval")) {
                setInterval(Interval.fromId(jsonObject.getString("interval")));
            }
            getIndicatorsDrawings(indicatorsJson, stickersJson);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void getIndicatorsDrawings(JSONObject indicatorsJson, JSONArray stickersJson) throws JSONException {
        Iterator<String> indicatorKeysIterator = indicatorsJson.keys();
        while (indicatorKeysIterator.hasNext()) {
            String indicatorKey = indicatorKeysIterator.next();
            JSONArray indicatorConfJson = indicatorsJson.getJSONArray(indicatorKey);
            for (int i = 0; i < indicatorConfJson.length(); i++) {
                JSONObject indicatorConf = indicatorConfJson.getJSONObject(i);
                BaseIndicatorConfiguration baseIndicatorConfiguration = new BaseIndicatorConfiguration();
                // The key from the JSON object name is set before fromJson, which may replace it.
                // The rename then applies to whatever key results, e.g. "SMA" becomes "MA".
                baseIndicatorConfiguration.setIndicatorKey(indicatorKey);
                baseIndicatorConfiguration.fromJson(indicatorConf);
                baseIndicatorConfiguration.setIndicatorKey(fixBackwardCompatibleIssue(baseIndicatorConfiguration.getIndicatorKey()));
                // The factory may return null. fixVolumeIndicator retries once for Volume, and a
                // result that is still null is skipped without error.
                BaseIndicator baseIndicator = IndicatorFactory.getInstance().getBaseIndicator(baseIndicatorConfiguration);
                baseIndicator = fixVolumeIndicator(baseIndicatorConfiguration, baseIndicator);
                if (baseIndicator != null) {
                    addIndicator(baseIndicator);
                }
            }
        }
        if (stickersJson != null) {
            for (int i = 0; i < stickersJson.length(); i++) {
                JSONObject stickerJsonObject = stickersJson.getJSONObject(i);
                String key = stickerJsonObject.getString("className");
                TCAbstractSticker stickerFromJson = TcStickerFactory.getInstance().getSticker(stickerJsonObject.getString("className"));
                stickerFromJson.fromJSONObject(stickerJsonObject.getJSONObject("sticker"));
                // A sticker stored without drawing parameters gets the "parameters" object from
                // the factory's config for its class name.
                if(stickerFromJson.getDrawingParameter() == null) {
                    DrawingParameter parameters = new DrawingParameter();
                    parameters.fromJson(TcStickerFactory.getInstance().drawsConfigJSONObjectMap.get(key).getJSONObject("parameters"));
                    stickerFromJson.setDrawingParameter(parameters);
                }
                // addSticker groups the sticker under the symbol read from its JSON and sets it
                // again on the sticker.
                addSticker(stickerFromJson.getSymbol(), stickerFromJson);
            }
        }
    }

    private BaseIndicator fixVolumeIndicator(BaseIndicatorConfiguration baseIndicatorConfiguration, BaseIndicator baseIndicator) {
        // This only applies when the factory found nothing and the name is "Volume". The key is
        // then forced to "Volume" and the factory is asked again. In every other case the input
        // comes back unchanged, null included.
        if (baseIndicator == null && baseIndicatorConfiguration.getIndicatorName().equals("Volume")) {
            baseIndicatorConfiguration.setIndicatorKey("Volume");
            baseIndicator = IndicatorFactory.getInstance().getBaseIndicator(baseIndicatorConfiguration);
        }
        return baseIndicator;
    }

    public List<BaseIndicator> getVisibleIndicatorsList() {
        // A new list is built on each call, filtered by the configuration's isShown flag.
        List<BaseIndicator> visibleIndicators = new ArrayList<>();
        for (BaseIndicator baseIndicator : getBaseIndicatorList()) {
            if (baseIndicator.getBaseIndicatorConfiguration().isShown()) {
                visibleIndicators.add(baseIndicator);
            }
        }
        return visibleIndicators;
    }

    public List<TCAbstractSticker> getVisibleStickerList(String symbol) {
        List<TCAbstractSticker> stickersList = new ArrayList<>();
        // An unknown symbol yields an empty list. The result is always a new list, never the
        // stored one.
        if (!getStickersMap().containsKey(symbol)) return stickersList;
        for (TCAbstractSticker sticker : getStickersMap().get(symbol)) {
            if (sticker.isVisible()) {
                stickersList.add(sticker);
            }
        }
        return stickersList;
    }

    public String fixBackwardCompatibleIssue(String className) {
        // Older indicator keys map to current ones, e.g. "keltnerChannel" to "KC"; unknown keys
        // pass through. This runs only on load, and getJson writes whatever key each configuration
        // holds.
        switch (className) {
            case "AroonOSC":
                return "AROONOSC";
            case "Aroon":
                return "AROON";
            case "MOM":
                return "MOMENTUM";
            case "STDDEV":
                return "STD";
            case "WMA":
                return "WEIGHTEDMA";
            case "keltnerChannel":
                return "KC";
            case "SMA":
                return "MA";
            case "DON":
                return "DC";
            default:
                return className;
        }
    }

    public Interval getInterval() {
        return interval;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    /**
     * Unlike deleteAllElements, this drops the sticker entries for every symbol. The chart id,
     * interval, period and volume flag are left unchanged.
     */
    public void clearDrawings() {
        baseIndicatorList.clear();
        stickersMap.clear();
    }
}
