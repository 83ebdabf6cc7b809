/*
 * Models a technical chart alert that fires when an indicator series meets a comparison function
 * against one or two values, and converts it to and from the alert record JSON.
 * getChartAlertFromJSONObject rebuilds an alert from a record. It reads the nested
 * equation_description JSON and matches its indicator against the caller's alertable indicators.
 * getEquationDescription writes that same nested JSON back, so the two must keep the same keys.
 * getEquation fills the function's formula template with the indicator's series key and the
 * values. getContentValuesForAdd and getContentValuesForEdit put the equation, description and
 * message into the map passed in.
 */
package com.soltevia.datasource.chart_alerts;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.alerts.ExpiryPeriod;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartAlert extends AbstractAlert {
    private ChartAlertFunction technicalFunction;
    /**
     * Substituted for P_3, the lower channel bound. Only the ENTER_CHANNEL and EXIT_CHANNEL
     * formulas use it, and it defaults to empty.
     */
    private String secondValue = "";
    private TriggerType triggerType;
    private ChartAlertIndicator chartAlertIndicator;
    /**
     * Stored inside equation_description as isLocked; records without that key leave it false.
     */
    private boolean isLocked = false;

    public void setTechnicalFunction(ChartAlertFunction technicalFunction) {
        this.technicalFunction = technicalFunction;
    }

    public ChartAlertFunction getTechnicalFunction() {
        return technicalFunction;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setTriggerType(TriggerType triggertype) {
        this.triggerType = triggertype;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public void setChartAlertIndicator(ChartAlertIndicator chartAlertIndicator) {
        this.chartAlertIndicator = chartAlertIndicator;
    }

    public ChartAlertIndicator getChartAlertIndicator() {
        return chartAlertIndicator;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    /**
     * Every read uses the throwing JSON getters, so a missing key or wrong type surfaces as the
     * RuntimeException below rather than as a partly filled alert.
     */
    public static ChartAlert getChartAlertFromJSONObject(JSONObject alertAsJSONObject, List<BaseIndicator> availableAlertableBaseIndicators) {
        try {
            ChartAlert alert = new ChartAlert();
            alert.setId(alertAsJSONObject.getString("id"));
            alert.setAlertType(AlertType.getFromValue(alertAsJSONObject.getString("alert_type")));
            // The symbol is kept as symbol.market from the first symbols entry, e.g. ABC and MKT
            // give ABC.MKT. The content-value methods recover the market as the text after the
            // dot.
            alert.setSymbol(alertAsJSONObject.getJSONArray("symbols").getJSONObject(0).getString("symbol") + "." + alertAsJSONObject.getJSONArray("symbols").getJSONObject(0).getString("market"));
            String equationDescription = alertAsJSONObject.getString("equation_description");

            JSONObject jsonObject = new JSONObject(equationDescription);

            //set alert indicator from available indicators
            String indicatorSeries = jsonObject.getString("indicatorSeries");
            String indicatorKey = jsonObject.getString("indicatorKey");
            ChartAlertIndicator chartAlertIndicator = new ChartAlertIndicator(indicatorKey, indicatorSeries);
            ArrayList<String> parameters = convertParametersJSONArray(jsonObject.getJSONArray("indicatorParameters"));
            // Only non-CLOSE keys get a BaseIndicator. The first available indicator whose
            // key-and-parameters text matches is attached, e.g. RSI with [14] giving RSI 14. With
            // no match, baseIndicator stays null.
            if (chartAlertIndicator.isBaseIndicator()) {
                for (BaseIndicator baseIndicator : availableAlertableBaseIndicators) {
                    if (baseIndicator.concatIndicatorKeyAndParameters().equals(concatIndicatorKeyAndParameters(indicatorKey, parameters))) {
                        chartAlertIndicator.setBaseIndicator(baseIndicator);
                        break;
                    }
                }
            }
            alert.setChartAlertIndicator(chartAlertIndicator);
            alert.setValue(jsonObject.getString("value"));
            alert.setSecondValue(jsonObject.getString("secondValue"));
            alert.setTechnicalFunction(ChartAlertFunction.getFromValue(jsonObject.getString("alertFunction")));
            alert.setExpiryTime(alertAsJSONObject.getString("expiry_time"));
            alert.setCreatedDate(alertAsJSONObject.getString("created_at"));
            String lastTriggerTime = alertAsJSONObject.getString("last_trigger_time");
            // A JSON null in last_trigger_time comes back from getString as the text null, so the
            // alert counts as achieved only when a trigger time is present.
            alert.setIsAchieved(!lastTriggerTime.equals("null"));
            alert.setMessage(alertAsJSONObject.getString("message"));
            alert.setInterval(alertAsJSONObject.getString("data_interval"));
            if (alert.getIsAchieved()) {
                alert.setAchievedDatetime(lastTriggerTime);
            }
            alert.addMethods(alertAsJSONObject.getJSONArray("methods"));
            alert.setTriggerType(TriggerType.getFromValue(alertAsJSONObject.getString("trigger_type")));
            // Descriptions without expiry_period fall back to ONE_DAY.
            alert.setExpiryPeriod(jsonObject.has("expiry_period") ? ExpiryPeriod.getFromValue(jsonObject.getLong("expiry_period")) : ExpiryPeriod.ONE_DAY);
            if (jsonObject.has("isLocked"))
                alert.setLocked(jsonObject.getBoolean("isLocked"));

            return alert;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Add and edit fill the same keys and differ only in methods: add sends just the mobile
     * method, edit sends the alert's full method list. Expiry time is recomputed from the expiry
     * period on every call. The symbol must contain a dot or the market lookup throws.
     */
    @Override
    public Map<String, Object> getContentValuesForAdd(Map<String, Object> valuesMap) {
        valuesMap.put("alert_type", AlertType.TECHNICAL.getValue());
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
        valuesMap.put("alert_type", AlertType.TECHNICAL.getValue());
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

    /**
     * The order of the replacements matters. P_1 goes first, so P_1_prv1 becomes the series key
     * followed by _prv1. The P_2 and P_3 _prv forms are replaced before plain P_2 and P_3, so they
     * become the bare value rather than the value with a _prv suffix. For example, key X_1D and
     * value 10 turn ( P_1_prv1 < P_2_prv1 ) into ( X_1D_prv1 < 10 ).
     */
    @Override
    public String getEquation() {

        String seriesFormattedKey = chartAlertIndicator.getServerSideFormattedKey(getInterval());
        String equation = getTechnicalFunction().getEquationFormula();
        equation = equation.replaceAll("P_1", seriesFormattedKey);
        equation = equation.replaceAll("P_2_prv1", getValue());
        equation = equation.replaceAll("P_2_prv2", getValue());
        equation = equation.replaceAll("P_2", getValue());
        equation = equation.replaceAll("P_3_prv1", getSecondValue());
        equation = equation.replaceAll("P_3_prv2", getSecondValue());
        equation = equation.replaceAll("P_3", getSecondValue());
        return equation;
    }

    /**
     * Builds the nested JSON that getChartAlertFromJSONObject reads back, using the same keys.
     * CLOSE alerts store an empty parameter array, while a non-CLOSE alert needs its BaseIndicator
     * set before this is called.
     */
    @Override
    public String getEquationDescription() {
        HashMap<String, Object> equationDescription = new HashMap<String, Object>();
        equationDescription.put("indicatorKey", chartAlertIndicator.getIndicatorKey());
        equationDescription.put("alertFunction", getTechnicalFunction().getValue());
        equationDescription.put("indicatorSeries", chartAlertIndicator.getSelectedIndicatorSeries());
        equationDescription.put("indicatorParameters", chartAlertIndicator.isBaseIndicator() ? chartAlertIndicator.getBaseIndicator().getAlertParametersList().toArray() : new String[0]);
        equationDescription.put("value", getValue());
        equationDescription.put("secondValue", getSecondValue());
        equationDescription.put("isLocked", isLocked());
        equationDescription.put("expiry_period", getExpiryPeriod().getValue());
        return new JSONObject(equationDescription).toString();
    }

    /**
     * ENTER_CHANNEL and EXIT_CHANNEL are the only formulas that use P_3, so these are the alerts
     * that need secondValue.
     */
    public boolean isChannelAlert() {
        return getTechnicalFunction() == ChartAlertFunction.ENTER_CHANNEL ||
                getTechnicalFunction() == ChartAlertFunction.EXIT_CHANNEL;
    }

    /**
     * Joins the indicator description, the localized function label and both values with single
     * spaces. An empty secondValue therefore leaves a trailing space.
     */
    @Override
    public String getMessageDescription() {
        return chartAlertIndicator.getDescription() + " " + technicalFunction.toString()
                + " " + getValue() + " " + getSecondValue();
    }

    /**
     * An element that getString rejects is reported to Crashlytics and skipped. The result can
     * then be shorter than the array, and the indicator match in the parser may fail.
     */
    private static ArrayList<String> convertParametersJSONArray(JSONArray array) {
        ArrayList<String> paramsArray = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                paramsArray.add(array.getString(i));
            } catch (JSONException jsonException) {
                FirebaseCrashlytics.getInstance().recordException(jsonException);
            }
        }

        return paramsArray;
    }

    /**
     * Must produce the same text as BaseIndicator's concatIndicatorKeyAndParameters for the
     * parser's match to succeed. No parameters gives the key alone; otherwise a space follows,
     * then the parameters joined by dashes, e.g. BB with [20, 2] gives BB 20-2.
     */
    public static String concatIndicatorKeyAndParameters(String indicatorKey, ArrayList<String> parameters) {
        if (parameters.size() <= 0) {
            return indicatorKey;
        }

        return indicatorKey.concat(" " + TextUtils.join("-", parameters));
    }

}
