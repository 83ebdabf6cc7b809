/*
 * Base type for the alert kinds, holding the fields every alert shares, such as id, symbol,
 * expiry, achievement state and delivery methods. Subclasses supply the description, the equation
 * text and the field maps used to add or edit an alert. Delivery methods arrive as JSON and are
 * kept as type/param maps. Two alerts are equal when they are of the same class and share an id.
 */
package com.soltevia.datasource.chart_alerts;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.alerts.ExpiryPeriod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AbstractAlert {

    private String id;
    private String symbol;
    private ExpiryPeriod expiryPeriod;
    /**
     * Boxed, so it may be null when achievement state has not been set.
     */
    private Boolean isAchieved;
    private String achievedDatetime;
    private String expiryTime;
    private String message;
    private String createdDate;
    /**
     * Each entry is a raw map with a "type" key and a "param" key, as built by addMethods and
     * getMobileMethod.
     */
    private ArrayList<Map> alertMethodsList = new ArrayList<>();
    private boolean isExpired;
    private AlertType alertType;
    private String interval;
    private String value;

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return interval;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public abstract String getMessageDescription();


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setExpiryPeriod(ExpiryPeriod expiryPeriod) {
        this.expiryPeriod = expiryPeriod;
    }

    public ExpiryPeriod getExpiryPeriod() {
        return expiryPeriod;
    }

    public void setIsAchieved(Boolean isAchieved) {
        this.isAchieved = isAchieved;
    }

    public Boolean getIsAchieved() {
        return isAchieved;
    }

    public void setAchievedDatetime(String achievedDatetime) {
        this.achievedDatetime = achievedDatetime;
    }

    public String getAchievedDatetime() {
        return achievedDatetime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the live list, so changes made by the caller change this alert's methods.
     */
    public ArrayList<Map> getAlertMethodsList() {
        return alertMethodsList;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    /**
     * Builds a new single-element list on each call, holding the symbol even if it is null.
     */
    public ArrayList<String> getSymbolsList() {
        ArrayList<String> symbolsList = new ArrayList<>();
        symbolsList.add(getSymbol());
        return symbolsList;
    }

    /**
     * Builds a fresh MOBILE method map on each call; the map is not added to alertMethodsList.
     */
    public Map getMobileMethod() {
        Map method_item = new HashMap();
        method_item.put("type", "MOBILE");
        method_item.put("param", "1");
        return method_item;
    }



    /**
     * Appends one map per JSON entry without clearing the list first, so a second call adds
     * duplicates. If an entry lacks "method_type" or "method_param", the entries before it stay
     * added, the rest are skipped, and the error is only logged.
     */
    public void addMethods(JSONArray methods) {
        try {
            for (int i = 0; i < methods.length(); i++) {
                String methodType = methods.getJSONObject(i).getString("method_type");
                Map methodItem = new HashMap();
                methodItem.put("type", methodType);
                methodItem.put("param", methods.getJSONObject(i).getString("method_param"));
                this.alertMethodsList.add(methodItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    public abstract String getEquationDescription();

    public abstract String getEquation();

    public String getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    protected void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public AlertType getAlertType() {
        return this.alertType;
    }

    public abstract Map<String, Object> getContentValuesForAdd(Map<String, Object> contextValues);


    public abstract Map<String, Object> getContentValuesForEdit(Map<String, Object> contextValues);

    @Override
    public boolean equals(Object o) {
        // Identity rests on id alone, so id must be set before equals is used; a null id on the
        // receiver throws.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractAlert that = (AbstractAlert) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
