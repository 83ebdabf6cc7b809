/*
 * Represents a NORMAL-type alert: getAlertFromJSONObject builds one from a server alert object,
 * and getContentValuesForAdd and getContentValuesForEdit write it back as request fields on top of
 * a caller-supplied map. The equation text, its description and the generated message all come
 * from the held AlertEquation. The expiry period travels inside the equation_description JSON, so
 * getEquationDescription writes it and getAlertFromJSONObject reads it back.
 */
package com.soltevia.datasource.alerts;

import com.soltevia.datasource.chart_alerts.AbstractAlert;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.alert.AlertEquation;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Alert extends AbstractAlert {

    private AlertEquation alertEquation;

    /**
     * Starts with an empty-constructed equation so the field is not null for an alert that was not
     * built from JSON.
     */
    public Alert() {
        alertEquation = new AlertEquation();
    }

    protected void setAlertEquation(AlertEquation alertEquation) {
        this.alertEquation = alertEquation;
    }


    /**
     * <p>Constructs an {@link Alert} instance from a {@link JSONObject}</p>
     *
     * @param alertJsonObj {@link JSONObject} The JSONObject with the values
     * @return {@link Alert}
     */
    public static Alert getAlertFromJSONObject(JSONObject alertJsonObj) {
        // Any failure, such as a missing key or a wrong type, is rethrown as a RuntimeException
        // that keeps the message and cause.
        try {
            Alert alert = new Alert();

            alert.setId(alertJsonObj.getString("id"));
            // Only the first symbols entry is read, joined as symbol.market, e.g. ABC and XY give
            // "ABC.XY"; an empty array throws. The add and edit maps later take the part after the
            // dot as the market.
            alert.setSymbol(alertJsonObj.getJSONArray("symbols").getJSONObject(0).getString("symbol") + "." + alertJsonObj.getJSONArray("symbols").getJSONObject(0).getString("market"));
            // Splits on runs of whitespace, so "last  >  100" becomes the three tokens last, >,
            // 100.
            alert.setAlertEquation(new AlertEquation(alertJsonObj.getString("equation").split("\\s+")));
            alert.setExpiryTime(alertJsonObj.getString("expiry_time"));

            // (last_trigger_time) not null => alert is achieved
            String lastTriggerDate = alertJsonObj.getString("last_trigger_time");
            // The trigger time is compared as text, so only the literal "null" means not yet
            // achieved.
            alert.setIsAchieved(!lastTriggerDate.equals("null"));

            alert.setMessage(alertJsonObj.getString("message"));
            if (alert.getIsAchieved()) {
                alert.setAchievedDatetime(lastTriggerDate);
            }
            alert.addMethods(alertJsonObj.getJSONArray("methods"));

            // get expiry period
            String equationDescription = alertJsonObj.getString("equation_description");
            // equation_description is itself JSON text; nextValue peeks at its first value so only
            // an object is parsed, and a string, number or array falls back to ONE_DAY.
            Object json = new JSONTokener(equationDescription).nextValue();
            if (json instanceof JSONObject) { // it's an object

                JSONObject equationDesc = new JSONObject(equationDescription);
                if (equationDesc.has("expiry_period")) {
                    // A stored number with no matching period, such as 5, gives null from
                    // getFromValue.
                    alert.setExpiryPeriod(ExpiryPeriod.getFromValue(equationDesc.getLong("expiry_period")));
                } else {
                    alert.setExpiryPeriod(ExpiryPeriod.ONE_DAY); // could not find expiry period
                }

            } else { // not an object - default expiry period
                alert.setExpiryPeriod(ExpiryPeriod.ONE_DAY);
            }

            return alert;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Writes into the passed credential map and returns that same map. The expiry time is counted
     * from today, the market is the second dot-separated part of the symbol ("ABC.XY" gives "XY";
     * no dot throws), only the mobile method is sent and the message is generated from the
     * equation.
     */
    @Override
    public Map<String, Object> getContentValuesForAdd(Map<String, Object> usernamePasswordMap) {
        usernamePasswordMap.put("alert_type", "NORMAL");
        usernamePasswordMap.put("data_interval", "1day");
        usernamePasswordMap.put("equation", getEquation());
        usernamePasswordMap.put("equation_description", getEquationDescription());
        usernamePasswordMap.put("expiry_time", getExpiryPeriod().calculateExpiryTime());
        usernamePasswordMap.put("market", getSymbol().split("\\.")[1]);
        usernamePasswordMap.put("fire_on_change", 0);
        usernamePasswordMap.put("methods", Collections.singletonList(getMobileMethod()));
        usernamePasswordMap.put("trigger_type", "ONCE");
        usernamePasswordMap.put("message", getMessageDescription());
        usernamePasswordMap.put("language", SharedPreferencesUtils.getLanguage().getLinkLanguage());
        usernamePasswordMap.put("paused", 0);
        usernamePasswordMap.put("symbols", getSymbolsList());
        return usernamePasswordMap;
    }

    /**
     * Same fields as the add map except methods, which sends the alert's whole methods list, and
     * message, which sends the stored message instead of regenerating it.
     */
    @Override
    public Map<String, Object> getContentValuesForEdit(Map<String, Object> usernamePasswordMap) {
        usernamePasswordMap.put("alert_type", "NORMAL");
        usernamePasswordMap.put("data_interval", "1day");
        usernamePasswordMap.put("equation", getEquation());
        usernamePasswordMap.put("equation_description", getEquationDescription());
        // Counted from today again, so an edit restarts the expiry period.
        usernamePasswordMap.put("expiry_time", getExpiryPeriod().calculateExpiryTime());
        usernamePasswordMap.put("market", getSymbol().split("\\.")[1]);
        usernamePasswordMap.put("fire_on_change", 0);
        usernamePasswordMap.put("methods", getAlertMethodsList());
        usernamePasswordMap.put("trigger_type", "ONCE");
        usernamePasswordMap.put("message", getMessage());
        usernamePasswordMap.put("language", SharedPreferencesUtils.getLanguage().getLinkLanguage());
        usernamePasswordMap.put("paused", 0);
        usernamePasswordMap.put("symbols", getSymbolsList());
        return usernamePasswordMap;
    }

    @Override
    public String getEquation() {
        return alertEquation.getEquation();
    }

    /**
     * Adds the period's day count to the equation's description map, e.g. WEEK adds
     * "expiry_period": 7, so getAlertFromJSONObject can restore the period from the same JSON.
     */
    @Override
    public String getEquationDescription() {
        Map<String, Object> descriptionMap = alertEquation.getEquationDescriptionMap();
        descriptionMap.put("expiry_period", getExpiryPeriod().getValue());
        return new JSONObject(descriptionMap).toString();
    }

    @Override
    public String getMessageDescription() {
        return alertEquation.getMessageDescription();
    }

    public AlertEquation getAlertEquation() {
        return alertEquation;
    }
}
