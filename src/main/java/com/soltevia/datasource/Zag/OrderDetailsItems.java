/*
 * Holds one fill item of an order: order extension, market ticket id, quantity and price, all as
 * strings. OrderDetails.parseJson builds one item through parseJson for each element of
 * fill_details.items.
 */
package com.soltevia.datasource.Zag;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsItems {
    private String orderExtension;
    private String marketTicketId;
    private String quantity;
    private String price;

    public String getOrderExtension() {
        return orderExtension;
    }

    public void setOrderExtension(String orderExtension) {
        this.orderExtension = orderExtension;
    }

    public String getMarketTicketId() {
        return marketTicketId;
    }

    public void setMarketTicketId(String marketTicketId) {
        this.marketTicketId = marketTicketId;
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

    /**
     * Keys are read in order and the first missing one stops reading, but the object is returned
     * anyway. For example, with no quantity key, orderExtension and marketTicketId are set while
     * quantity and price stay null. So this never returns null and never throws on a missing key.
     */
    public static OrderDetailsItems parseJson(JSONObject jsonObject) {
        OrderDetailsItems orderDetailsItems = new OrderDetailsItems();
        try {
            orderDetailsItems.setOrderExtension(jsonObject.getString("order_extension"));
            orderDetailsItems.setMarketTicketId(jsonObject.getString("market_ticket_id"));
            orderDetailsItems.setQuantity(jsonObject.getString("quantity"));
            orderDetailsItems.setPrice(jsonObject.getString("price"));
            return orderDetailsItems;
        } catch (JSONException jsonException) {
            return orderDetailsItems;
        }
    }

}
