/*
 * Models a trend line alert whose condition comes from a chart drawing, and converts it to and
 * from the alert record JSON. The equation text, equation description and message are delegated to
 * a TrendLineAlertEquation. That object is built empty by the constructor, or from the record and
 * the chart's stickers by getTrendLineAlertFromJSONObject. The content-value methods put those
 * strings, with TREND as the alert type, into the map passed in.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.datasource.alerts.ExpiryPeriod;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrendLineAlert extends AbstractAlert {
    private TrendLineAlertEquation trendLineAlertEquation;
    private TrendLineTriggerType triggerType;

    /**
     * Starts with an empty equation so the delegating getters have an object before one is parsed
     * or set.
     */
    public TrendLineAlert() {
        trendLineAlertEquation = new TrendLineAlertEquation();
    }

    /**
     * Missing keys or bad values are rethrown as RuntimeException. Unlike ChartAlert, the equation
     * is built from the whole record plus the stickers, and only expiry_period is read from
     * equation_description here.
     */
    public static TrendLineAlert getTrendLineAlertFromJSONObject(JSONObject alertAsJSONObject, List<TCAbstractSticker> stickers) {
        try {
            TrendLineAlert alert = new TrendLineAlert();
            alert.setId(alertAsJSONObject.getString("id"));
            // Kept as symbol.market from the first symbols entry; the content-value methods take
            // the market back as the text after the dot.
            alert.setSymbol(alertAsJSONObject.getJSONArray("symbols").getJSONObject(0).getString("symbol")
                    + "." + alertAsJSONObject.getJSONArray("symbols").getJSONObject(0).getString("market"));
            alert.setAlertType(AlertType.getFromValue(alertAsJSONObject.getString("alert_type")));
            String equationDescription = alertAsJSONObject.getString("equation_description");
            JSONObject jsonDescription = new JSONObject(equationDescription);
            alert.setTrendLineAlertEquation(new TrendLineAlertEquation(alertAsJSONObject, stickers));
            alert.setExpiryTime(alertAsJSONObject.getString("expiry_time"));
            alert.setExpiryPeriod(jsonDescription.has("expiry_period") ? ExpiryPeriod.getFromValue(jsonDescription.getLong("expiry_period")) : ExpiryPeriod.ONE_DAY);

            String lastTriggerTime = alertAsJSONObject.getString("last_trigger_time");
            // A JSON null trigger time reads back as the text null, which marks the alert as not
            // achieved.
            alert.setIsAchieved(!lastTriggerTime.equals("null"));
            alert.setMessage(alertAsJSONObject.getString("message"));

            alert.setInterval(alertAsJSONObject.getString("data_interval"));
            if (alert.getIsAchieved()) {
                alert.setAchievedDatetime(lastTriggerTime);
            }
            alert.addMethods(alertAsJSONObject.getJSONArray("methods"));
            alert.setTriggerType(TrendLineTriggerType.getFromValue(alertAsJSONObject.getString("trigger_type")));

            return alert;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Fills the same keys as the edit map except methods: add sends only the mobile method, while
     * edit sends the alert's full method list. The symbol must contain a dot for the market
     * lookup.
     */
    @Override
    public Map<String, Object> getContentValuesForAdd(Map<String, Object> valuesMap) {
        valuesMap.put("alert_type", AlertType.TREND.getValue());
        valuesMap.put("data_interval", getInterval());
        valuesMap.put("equation", getEquation());
        valuesMap.put("equation_description", getEquationDescription());
        valuesMap.put("expiry_time", getExpiryPeriod().calculateExpiryTime());
        valuesMap.put("market", getSymbol().split("\\.")[1]);
        valuesMap.put("fire_on_change", 0);
        valuesMap.put("methods", Collections.singletonList(getMobileMethod()));
        valuesMap.put("trigger_type", getTriggerType().getValue());
        valuesMap.put("message", getMessageDescription());
        valuesMap.put("language", SharedPreferencesUtils.getLanguage().getLinkLanguage());
        valuesMap.put("paused", 0);
        valuesMap.put("symbols", getSymbolsList());
        valuesMap.put("platform", "MOBILE");

        return valuesMap;
    }

    @Override
    public Map<String, Object> getContentValuesForEdit(Map<String, Object> valuesMap) {
        valuesMap.put("alert_type", AlertType.TREND.getValue());
        valuesMap.put("data_interval", getInterval());
        valuesMap.put("equation", getEquation());
        valuesMap.put("equation_description", getEquationDescription());
        valuesMap.put("expiry_time", getExpiryPeriod().calculateExpiryTime());
        valuesMap.put("market", getSymbol().split("\\.")[1]);
        valuesMap.put("fire_on_change", 0);
        valuesMap.put("methods", getAlertMethodsList());
        valuesMap.put("trigger_type", getTriggerType().getValue());
        valuesMap.put("message", getMessageDescription());
        valuesMap.put("language", SharedPreferencesUtils.getLanguage().getLinkLanguage());
        valuesMap.put("paused", 0);
        valuesMap.put("symbols", getSymbolsList());
        valuesMap.put("platform", "MOBILE");

        return valuesMap;
    }

    @Override
    public String getEquation() {
        return trendLineAlertEquation.getEquation();
    }

    @Override
    public String getEquationDescription() {
        // expiry_period is added to the equation's description map so the parser above can read it
        // back; records without it default to ONE_DAY.
        Map map = trendLineAlertEquation.getEquationDescriptionMap();
        map.put("expiry_period", getExpiryPeriod().getValue());
        return new JSONObject(map).toString();
    }

    @Override
    public String getMessageDescription() {
        return trendLineAlertEquation.getMessageDescription();
    }

    public TrendLineTriggerType getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(TrendLineTriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public void setTrendLineAlertEquation(TrendLineAlertEquation trendLineAlertEquation) {
        this.trendLineAlertEquation = trendLineAlertEquation;
    }

    public TrendLineAlertEquation getTrendLineAlertEquation() {
        return trendLineAlertEquation;
    }

}
