/*
 * Holds one held position parsed from JSON and linked to the market data object for its symbol.
 * Its cost, current value and profit or loss are derived from the average price, the quantity and
 * the last trade price.
 */
package com.soltevia.datasource.virtual_trading;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VTPosition implements IVtOrderPositon
{
    private String availableQuantity;
    private String averagePrice;
    private String creationDate;
    private String id;
    private String quantity;
    /**
     * Numeric copy of quantity, kept in step only through setQuantity; it stays 0 if quantity was
     * never set.
     */
    private double doubleQuantity;
    private String tradingAccountId;
    private String updateDate;
    private TradeObject tradeObject;

    public double getDoubleQuantity() {
        return doubleQuantity;
    }

    public void setDoubleQuantity(double doubleQuantity) {
        this.doubleQuantity = doubleQuantity;
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    public void setTradeObject(TradeObject tradeObject) {

        this.tradeObject = tradeObject;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
        // Updating the double here keeps getCost and getCurrentValue consistent with the string
        // quantity.
        setDoubleQuantity(NumericUtility.DoubleValue(quantity));
    }

    public String getTradingAccountId() {
        return tradingAccountId;
    }

    public void setTradingAccountId(String tradingAccountId) {
        this.tradingAccountId = tradingAccountId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }


    public static VTPosition parsJsonData(JSONObject dataObject, Map<String, TradeObject> symbolTradeObjMap)
    {
        VTPosition position = new VTPosition();
        try
        {
            position.setAveragePrice(dataObject.getString("average_price"));
            position.setCreationDate(dataObject.getString("created_at"));
            position.setAvailableQuantity(dataObject.getString("free_quantity"));
            position.setId(dataObject.getString("id"));
            position.setQuantity(dataObject.getString("quantity"));
            position.setTradingAccountId(dataObject.getString("trading_account_id"));
            position.setUpdateDate(dataObject.getString("updated_at"));

            // The map key joins symbol and market with a dot, so symbol "ABC" and market "XYZ"
            // give "ABC.XYZ"; with no entry for that key the trade object stays null, and
            // getCurrentValue and getProfitLoss need it non-null.
            position.setTradeObject(symbolTradeObjMap.get(dataObject.getString("symbol") + "." + dataObject.getString("market")));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return position;
    }

    /**
     * Uses the full quantity, not the available quantity; last price 12 and quantity 5 give 60.
     */
    public double getCurrentValue()
    {
        double last = NumericUtility.DoubleValue(getTradeObject().getLastTradePrice());
        return last * getDoubleQuantity();
    }

    public double getCost()
    {
        double averagePrice = NumericUtility.DoubleValue(getAveragePrice());
        return averagePrice * getDoubleQuantity();
    }

    /**
     * With average price 10, last price 12 and quantity 5, 60 minus 50 gives a profit of 10; a
     * negative result is a loss.
     */
    public double getProfitLoss()
    {
        return getCurrentValue() - getCost();
    }

}
