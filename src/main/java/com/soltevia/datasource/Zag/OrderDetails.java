/*
 * Models one order from a JSON response: its identity and placement data, expiry settings, fill
 * totals with per-fill items, and a trail list. parseJson pulls order_information (with its nested
 * order_expiry), fill_details and order_trail from the top-level object and copies scalar values
 * into the fields. It passes each array element to OrderDetailsItems.parseJson or
 * OrderTrail.parseJson. A missing key or a wrong type aborts the whole parse with a
 * RuntimeException.
 */
package com.soltevia.datasource.Zag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetails {
    private String orderId;
    private String orderType;
    private String marketOrderId;
    private String userName;
    private String subUserName;
    private String symbol;
    private String market;
    /**
     * Quantities are held as long, unlike the string fields, and parseJson reads them with
     * getLong.
     */
    private long originalQuantity;
    private String placedOrLastModifiedLimit;
    private String desc;
    private String expiryDays;
    private String expiryGtt;
    private String specialInstruction;
    private String placedDate;
    private String submitDate;
    private String orderStatus;
    private String totalCommission;
    private long totalQty;
    private String avgPrice;
    /**
     * Both lists start empty so the getters return a list on a new instance; the setters can still
     * store null.
     */
    private ArrayList<OrderDetailsItems> orderDetailsItems = new ArrayList<>();
    private ArrayList<OrderTrail> orderTrails = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes a caller makes to it affect this object.
     */
    public ArrayList<OrderDetailsItems> getItems() {
        return orderDetailsItems;
    }

    public void setItems(ArrayList<OrderDetailsItems> orderDetailsItems) {
        this.orderDetailsItems = orderDetailsItems;
    }

    public long getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(long totalQty) {
        this.totalQty = totalQty;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getMarketOrderId() {
        return marketOrderId;
    }

    public void setMarketOrderId(String marketOrderId) {
        this.marketOrderId = marketOrderId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSubUserName() {
        return subUserName;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public long getOriginalQuantity() {
        return originalQuantity;
    }

    public void setOriginalQuantity(long originalQuantity) {
        this.originalQuantity = originalQuantity;
    }

    public String getPlacedOrLastModifiedLimit() {
        return placedOrLastModifiedLimit;
    }

    public void setPlacedOrLastModifiedLimit(String placedOrLastModifiedLimit) {
        this.placedOrLastModifiedLimit = placedOrLastModifiedLimit;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpiryDays() {
        return expiryDays;
    }

    public void setExpiryDays(String expiryDays) {
        this.expiryDays = expiryDays;
    }

    public String getExpiryGtt() {
        return expiryGtt;
    }

    public void setExpiryGtt(String expiryGtt) {
        this.expiryGtt = expiryGtt;
    }

    public String getSpecialInstruction() {
        return specialInstruction;
    }

    public void setSpecialInstruction(String specialInstruction) {
        this.specialInstruction = specialInstruction;
    }

    public String getPlacedDate() {
        return placedDate;
    }

    public void setPlacedDate(String placedDate) {
        this.placedDate = placedDate;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    /**
     * Requires order_information, fill_details, order_trail and order_information.order_expiry.
     * These four are fetched first, so a response missing any of them fails before any field is
     * copied. A JSONException from any getter is rethrown unchecked, so callers never receive a
     * partial object or null.
     */
    public static OrderDetails parseJson(JSONObject jsonObject) {
        OrderDetails orderDetails = new OrderDetails();
        try {
            JSONObject orderInfo = jsonObject.getJSONObject("order_information");
            JSONObject fillDetails = jsonObject.getJSONObject("fill_details");
            JSONArray orderTrailJsonArray = jsonObject.getJSONArray("order_trail");
            JSONObject orderExpiryObject = orderInfo.getJSONObject("order_expiry");
            // order_id is read as a number and kept as text: a value of 1042 becomes "1042".
            orderDetails.setOrderId(String.valueOf(orderInfo.getLong("order_id")));
            orderDetails.setOrderType(orderInfo.getString("order_type"));
            orderDetails.setMarketOrderId(orderInfo.getString("market_order_id"));
            orderDetails.setUserName(orderInfo.getString("user_name"));
            // Keys must match exactly, including the hyphen in sub_user-name and the capitals in
            // placed_or_Last_modified_limit and avg_Price.
            orderDetails.setSubUserName(orderInfo.getString("sub_user-name"));
            orderDetails.setSymbol(orderInfo.getString("symbol"));
            orderDetails.setMarket(orderInfo.getString("market"));
            orderDetails.setOriginalQuantity(orderInfo.getLong("original_quantity"));
            orderDetails.setPlacedOrLastModifiedLimit(orderInfo.getString("placed_or_Last_modified_limit"));
            orderDetails.setSpecialInstruction(orderInfo.getString("special_instruction"));
            orderDetails.setPlacedDate(orderInfo.getString("placed_date"));
            orderDetails.setSubmitDate(orderInfo.getString("submit_date"));
            orderDetails.setOrderStatus(orderInfo.getString("order_status"));
            orderDetails.setTotalCommission(orderInfo.getString("total_commission"));
            
            
            // desc, expiry_days and expiry_gtt come from the nested order_expiry object, not from
            // order_information itself.
            orderDetails.setDesc(orderExpiryObject.getString("desc"));
            orderDetails.setExpiryDays(orderExpiryObject.getString("expiry_days"));
            orderDetails.setExpiryGtt(orderExpiryObject.getString("expiry_gtt"));

            orderDetails.setTotalQty(fillDetails.getLong("total_qty"));
            orderDetails.setAvgPrice(fillDetails.getString("avg_Price"));

            // Each element must be a JSON object, or getJSONObject throws.
            // OrderDetailsItems.parseJson itself never throws, so an item with missing keys is
            // kept with those fields null. An empty array gives an empty list.
            JSONArray jsonArray = fillDetails.getJSONArray("items");
            ArrayList<OrderDetailsItems> orderDetailsItems = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                orderDetailsItems.add(OrderDetailsItems.parseJson(object));
            }
            // Replaces the list rather than appending to it, so items from an earlier set are
            // dropped.
            orderDetails.setItems(orderDetailsItems);

            ArrayList<OrderTrail> orderTrails = new ArrayList<>();
            // Trail entries keep the order of the JSON array.
            for(int i = 0; i < orderTrailJsonArray.length(); i++) {
                JSONObject object = orderTrailJsonArray.getJSONObject(i);
                orderTrails.add(OrderTrail.parseJson(object));
            }
            orderDetails.setOrderTrails(orderTrails);

        } catch (JSONException e){
            // Wrapping keeps parseJson free of a checked exception; the failure reaches callers as
            // an unchecked exception.
            throw new RuntimeException(e);
        }

        return  orderDetails;
    }

    public ArrayList<OrderTrail> getOrderTrails() {
        return orderTrails;
    }

    public void setOrderTrails(ArrayList<OrderTrail> orderTrails) {
        this.orderTrails = orderTrails;
    }
}
