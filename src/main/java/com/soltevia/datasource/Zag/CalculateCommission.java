/*
 * Holds the result of a commission calculation for an order: commission, quantity, price, order
 * values and their decimal settings. parseJson reads eleven string keys from a flat JSON object
 * into a new instance and returns null if any one of them is missing, so callers must test for
 * null before use. The getters and setters only store and return the text, with no conversion or
 * rounding.
 */
package com.soltevia.datasource.Zag;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateCommission {
    /**
     * Amounts are kept as strings, so any numeric formatting is left to the caller.
     */
    private String commission;
    private String quantity;
    private String price;
    private String orderValue;
    private String currencySymbol;
    private String currencyDecimals;
    private String priceDecimals;
    private String quantityDecimals;
    private String accruedInterest;
    private String totalOrderValue;
    private String grossPrice;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyDecimals() {
        return currencyDecimals;
    }

    public void setCurrencyDecimals(String currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public String getPriceDecimals() {
        return priceDecimals;
    }

    public void setPriceDecimals(String priceDecimals) {
        this.priceDecimals = priceDecimals;
    }

    public String getQuantityDecimals() {
        return quantityDecimals;
    }

    public void setQuantityDecimals(String quantityDecimals) {
        this.quantityDecimals = quantityDecimals;
    }

    public String getAccruedInterest() {
        return accruedInterest;
    }

    public void setAccruedInterest(String accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    public String getTotalOrderValue() {
        return totalOrderValue;
    }

    public void setTotalOrderValue(String totalOrderValue) {
        this.totalOrderValue = totalOrderValue;
    }

    public String getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }

    /**
     * All eleven keys are required. getString throws JSONException for an absent key, and the
     * catch turns that into null, discarding any fields already read. For example, a response that
     * has every key except grossPrice gives null, not an object with one empty field.
     */
    public static CalculateCommission parseJson(JSONObject jsonObject) {
        CalculateCommission calculateCommission = new CalculateCommission();
        // Keys are read in a fixed order, and the first missing one ends the attempt.
        try {
            calculateCommission.setCommission(jsonObject.getString("commission"));
            calculateCommission.setQuantity(jsonObject.getString("quantity"));
            calculateCommission.setPrice(jsonObject.getString("price"));
            calculateCommission.setOrderValue(jsonObject.getString("orderValue"));
            calculateCommission.setCurrencyDecimals(jsonObject.getString("currencyDecimals"));
            calculateCommission.setCurrencySymbol(jsonObject.getString("currencySymbol"));
            calculateCommission.setPriceDecimals(jsonObject.getString("priceDecimals"));
            calculateCommission.setQuantityDecimals(jsonObject.getString("quantityDecimals"));
            calculateCommission.setAccruedInterest(jsonObject.getString("accruedInterest"));
            calculateCommission.setTotalOrderValue(jsonObject.getString("totalOrderValue"));
            calculateCommission.setGrossPrice(jsonObject.getString("grossPrice"));
            return calculateCommission;
        } catch (JSONException jsonException) {
            // Returns null on failure, whereas OrderDetails.parseJson throws and
            // OrderDetailsItems.parseJson returns the partly filled object.
            return null;
        }
    }
}
