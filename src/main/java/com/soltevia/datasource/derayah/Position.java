/*
 * Describes a holding of one traded instrument inside a portfolio. Quantities and total cost come
 * from the server JSON, while the current price is read live from the linked TradeObject. Derived
 * values, such as market value and the gap between it and cost, are computed on each call and
 * turned into display strings through NumericUtility.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Position implements Serializable {
    private String exchangeCode;
    private double totalCost;
    private long freeQuantity;
    private long quantity;
    private final TradeObject tradeObject;
    private Portfolio portfolio;
    public Position( TradeObject tradeObject) {
        this.tradeObject =tradeObject;
    }

    public String getSymbol() {
        return tradeObject.getSymbolFormatted();
    }
    public String getCompanyName() {
        return tradeObject.getCompanyName();
    }
    /**
     * Casts the trade object, so a TradeObject that is not a Company throws ClassCastException.
     */
    public Company getCompany() {
        return (Company) tradeObject;
    }
    public Portfolio getPortfolio() {
        return portfolio;
    }

    public String getQuantity() {
        return String.valueOf(quantity);
    }
    public long getLongQuantity() {
        return quantity;
    }

    public String getFreeQuantity() {
        return String.valueOf(freeQuantity);
    }

    public long getLongFreeQuantity() {
        return freeQuantity;
    }
    /**
     * Average cost per unit, computed by double division before formatting: a total cost of 1500
     * over 100 units gives 15.0. A quantity of 0 gives Infinity or NaN rather than an exception.
     */
    public String getCost() {
        return NumericUtility.GetDoubleValueFormat(totalCost/quantity, new int[]{2});
    }
    public String getCurrentPrice(){
        return NumericUtility.formatLargeNumber(tradeObject.getLastTradePrice(),2);
    }
    public String getCurrentTotalCost(){
        return NumericUtility.formatLargeNumber(String.valueOf(getDoubleCurrentCost()),2);
    }
    /**
     * Market value from the last trade price: 12.5 times 100 units gives 1250.0.
     */
    public double getDoubleCurrentCost(){
        return tradeObject.getLastTradePriceDoubleValue() * quantity;
    }
    /**
     * Positive when market value exceeds cost; with the figures above, 1250 minus 1500 gives -250.
     */
    public String getCostDiff(){
        double diff = getDoubleCurrentCost() - totalCost;
        return NumericUtility.formatLargeNumber(String.valueOf(diff),2);
    }

    public String getTotalCost() {
        return NumericUtility.formatLargeNumber(String.valueOf(totalCost),2);
    }

    public double getDoubleTotalCost() {
        return totalCost;
    }

    /**
     * Any missing or mistyped key among exchangecode, cost, freeQuantity and quantity is rethrown
     * as an unchecked RuntimeException carrying the whole JSON text.
     */
    public static Position fromJSONObject(JSONObject jsonObject, Portfolio portfolio, TradeObject tradeObject) {
        try {
            Position position = new Position(tradeObject);
            position.portfolio = portfolio;
            position.exchangeCode = jsonObject.getString("exchangecode");
            position.totalCost = jsonObject.getDouble("cost");
            position.freeQuantity = jsonObject.getLong("freeQuantity");
            position.quantity = jsonObject.getLong("quantity");
            return position;
        } catch (JSONException e) {
            throw new RuntimeException(jsonObject.toString(), e);
        }
    }
}
