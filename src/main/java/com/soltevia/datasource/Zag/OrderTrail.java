package com.soltevia.datasource.Zag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step in an order's history (placed, modified, filled, cancelled ...); values stay strings.
 */
public class OrderTrail {
    private String date;
    private String action;
    private String quantity;
    private String price;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Never returns null. Fields read before the first missing key keep their values and later
     * ones stay null, as in OrderDetailsItems.
     */
    public static OrderTrail parseJson(JSONObject jsonObject) {
        OrderTrail orderTrail = new OrderTrail();
        try {
            orderTrail.setDate(jsonObject.getString("date"));
            orderTrail.setAction(jsonObject.getString("action"));
            orderTrail.setQuantity(jsonObject.getString("quantity"));
            orderTrail.setPrice(jsonObject.getString("price"));
            orderTrail.setStatus(jsonObject.getString("status"));
            return orderTrail;
        } catch (JSONException jsonException) {
            return orderTrail;
        }
    }
}
