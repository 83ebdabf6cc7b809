/*
 * Holds one virtual trading order and converts it between server JSON and a request map.
 * parseOrderData builds an order from a JSON object and the map of known trade objects;
 * getOrderHashMap builds the fields sent back to the server. Several setters keep derived fields
 * in step: setQuantity fills three quantity forms, setPrice keeps a parsed double, and the time
 * setters also store a date-only text. getOrderHashMap reads the derived long quantity and double
 * price, so values must be set through those setters, not by assigning the string fields directly.
 * Equality is by order id only.
 */
package com.soltevia.datasource.virtual_trading;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent a order object of the virtual trading feature
 *
 */
public class VTOrder implements IVtOrderPositon {

    private String orderId;
    /**
     * Display form of the quantity; longQuantity holds the number sent to the server.
     */
    private String quantity = "0";
    private long longQuantity;
    private String quantityLargeNumberFormatted;
    private String price = "0";
    /**
     * Parsed twin of price, kept in step by setPrice.
     */
    private double doublePrice;
    private String marketOrderId;
    private TradeObject tradeObject;
    private VTOrderStatusType vtOrderStatusGroupType;
    private VTOrderSide vtOrderSide;
    /**
     * Defaults to LIMIT; the constructors and parseOrderData may replace it.
     */
    private VTOrderExecution executionType = VTOrderExecution.LIMIT;
    private String expirationDate;
    private String stopLoss;
    private String profit;
    private String commission;
    private String totalCommission;
    private ArrayList<VTOrderDetailsAction> VTOrderDetailsActions = new ArrayList<>();
    /**
     * Tell getOrderHashMap whether to send take_profit and stop_price.
     */
    private boolean hasStopLoss, hasProfit;
    private String tradingAccountId;
    private String statuesID;
    private String creationTime;
    private String executionPrice;
    private String executionTime;
    private String executionDate;
    private String creationDate;

    /**
     * The trade object is cast to Company, so it must be a Company or the constructor throws
     * ClassCastException.
     */
    public VTOrder(VTOrderSide vtOrderSide, TradeObject tradeObject) {

        this.tradeObject = tradeObject;
        this.vtOrderSide = vtOrderSide;
        this.executionType = VTOrderExecution.LIMIT;
        this.quantity = "0";

        // Sell orders are prefilled with the bid and buy orders with the ask, but only when that
        // quote is above zero; otherwise price stays "0" and doublePrice stays 0.
        if (vtOrderSide.equals(VTOrderSide.SELL)) {
            if (((Company) getTradeObject()).getDoubleBid() > 0)
                this.setPrice(String.valueOf(((Company) getTradeObject()).getDoubleBid()));
        } else {
            if (((Company) getTradeObject()).getDoubleAsk() > 0)
                this.setPrice(String.valueOf(((Company) getTradeObject()).getDoubleAsk()));
        }
    }

    public VTOrder(VTOrderSide vtOrderSide, TradeObject tradeObject, String price) {

        this.tradeObject = tradeObject;
        this.vtOrderSide = vtOrderSide;
        this.executionType = VTOrderExecution.LIMIT;
        this.quantity = "0";
        // Goes through setPrice so doublePrice is parsed as well.
        this.setPrice(price);
    }

    public VTOrder() {
    }

    /**
     * Parse the json object and return VT order
     *
     * @param orderObj   Order json object
     * @param tradeObjectsMap All the available trade objects
     * @return VT Order
     */
    public static VTOrder parseOrderData(JSONObject orderObj, Map<String, TradeObject> tradeObjectsMap) {


        // Starts empty so fields filled before a failure are kept.
        VTOrder vtOrder = new VTOrder();

        try {
            vtOrder.setOrderId(orderObj.getString("id"));
            String marketAbbr = orderObj.getString("market");
            String symbol = orderObj.getString("symbol");
            // Trade objects are looked up by "symbol.market", for example symbol ABC on ASE gives
            // "ABC.ASE"; a missing entry leaves the trade object null.
            String companyId = symbol + "." + marketAbbr;
            vtOrder.setTradeObject(tradeObjectsMap.get(companyId));
            // setQuantity parses the raw text with Long.parseLong; a non-integer quantity throws
            // NumberFormatException, which this method does not catch.
            vtOrder.setQuantity(orderObj.getString("quantity"));
            vtOrder.setPrice(orderObj.getString("price"));
            vtOrder.setCommission(orderObj.getString("commission"));
            vtOrder.setTotalCommission(orderObj.getString("commission_amount"));
            vtOrder.setVTOrderSide(VTOrderSide.fromServerAPI(orderObj.getString("order_side")));
            vtOrder.setExpirationDate(orderObj.getString("expiration_date"));
            vtOrder.setTradingAccountId(orderObj.getString("trading_account_id"));
            vtOrder.setVTOrderStatusType(VTOrderStatusType.getFromValue(orderObj.getString("order_status")));
            vtOrder.setStatuesID(orderObj.getString("status_id"));
            vtOrder.setExecutionPrice(orderObj.getString("execution_price"));
            // Also sets executionDate, so execution_time must be read before anything relies on
            // the date.
            vtOrder.setExecutionTime(orderObj.getString("execution_time"));
            vtOrder.setExecutionType(VTOrderExecution.fromServerAPI(orderObj.getString("order_type")));
            vtOrder.setCreationTime(orderObj.getString("created_at"));
            //stop loss and profit
            vtOrder.setStopLoss(orderObj.getString("stop_price"));
            vtOrder.setProfit(orderObj.getString("take_profit"));
            //order has stop loss
            vtOrder.setHasStopLoss(!vtOrder.getStopLoss().equals("null"));
            //order has profit
            vtOrder.setHasProfit(!vtOrder.getProfit().equals("null"));


        } catch (JSONException e) {
            // Any missing key ends parsing here; the exception is logged and recorded to
            // Crashlytics, and the partly filled order is still returned.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return vtOrder;
    }

    public HashMap<String, Object> getOrderHashMap() {

        HashMap<String, Object> orderInfoMap = new HashMap<>();
        // Requires a trade object; the market and formatted symbol come from it.
        orderInfoMap.put("market", tradeObject.getMarketAbbr());
        orderInfoMap.put("symbol", tradeObject.getSymbolFormatted());
        orderInfoMap.put("order_type", executionType.getServerKey());
        orderInfoMap.put("order_side", vtOrderSide.getServerKey());
        // Uses the parsed double, so a price set through setPrice as "12.50" is sent as "12.5".
        orderInfoMap.put("price", String.valueOf(doublePrice));
        // Stop loss orders are sent without a quantity.
        if (executionType != VTOrderExecution.STOP_LOSS) {
            orderInfoMap.put("quantity", String.valueOf(longQuantity));
        }

        if (isHasProfit()) {
            orderInfoMap.put("take_profit", profit);
        }
        if (isHasStopLoss()) {
            orderInfoMap.put("stop_price", stopLoss);
        }

        // Only LIMIT orders carry an expiration date, and only MANUAL orders carry an execution
        // time.
        if (executionType == VTOrderExecution.LIMIT) {
            orderInfoMap.put("expiration_date", expirationDate);
        }

        if (executionType == VTOrderExecution.MANUAL) {
            // Sends the date-only executionDate under the execution_time key.
            orderInfoMap.put("execution_time", executionDate);
        }
        return orderInfoMap;
    }


    public String getExecutionTime() {
        // Shows "-" when the server sent the text "null".
        return (this.executionTime.equals("null") ? "-" : this.executionTime);
    }

    public void setExecutionTime(String executionTime) {
        this.executionTime = executionTime;
        // Keeps the raw time and derives the date part from it.
        setExecutionDate(executionTime);
    }

    public String getExecutionPrice() {
        return executionPrice;
    }

    public void setExecutionPrice(String executionPrice) {
        // The literal "null" is stored as "-", so the getter never returns "null".
        this.executionPrice = (executionPrice.equals("null") ? "-" : executionPrice);
    }

    public String getStatuesID() {
        return statuesID;
    }

    public void setStatuesID(String statuesID) {
        this.statuesID = statuesID;
    }

    public String getTradingAccountId() {
        return tradingAccountId;
    }

    public void setTradingAccountId(String tradingAccountId) {
        this.tradingAccountId = tradingAccountId;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        // The same raw text feeds three fields: formatted for display, large-number formatted, and
        // parsed to a long; for example "1500" gives longQuantity 1500.
        this.quantity = NumericUtility.GetLongValueFormat(quantity);
        this.quantityLargeNumberFormatted = NumericUtility.formatLargeNumberWithTwoDigitsPrecisionWithMinimumZero(quantity);
        setLongQuantity(Long.parseLong(quantity));
    }


    public String getQuantityLargeNumberFormatted() {
        return quantityLargeNumberFormatted;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        // Keeps the string and double in step; getOrderHashMap sends the double.
        this.setDoublePrice(NumericUtility.DoubleValue(price));
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }


    public VTOrderStatusType getVTOrderStatusType() {
        return vtOrderStatusGroupType;
    }

    public void setVTOrderStatusType(VTOrderStatusType vtOrderStatusGroupType) {
        this.vtOrderStatusGroupType = vtOrderStatusGroupType;
    }

    public VTOrderSide getVTOrderSide() {
        return vtOrderSide;
    }

    public void setVTOrderSide(VTOrderSide vtOrderSide) {
        this.vtOrderSide = vtOrderSide;
    }

    public VTOrderExecution getExecutionType() {
        return executionType;
    }

    public void setExecutionType(VTOrderExecution executionType) {
        this.executionType = executionType;
    }

    public double getDoublePrice() {
        return doublePrice;
    }

    public void setDoublePrice(double doublePrice) {
        this.doublePrice = doublePrice;
    }

    public long getLongQuantity() {
        return longQuantity;
    }

    public void setLongQuantity(long longQuantity) {
        this.longQuantity = longQuantity;
    }

    public boolean isHasProfit() {
        return hasProfit;
    }

    public void setHasProfit(boolean hasProfit) {
        this.hasProfit = hasProfit;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(String stopLoss) {
        this.stopLoss = stopLoss;
    }

    public void setHasStopLoss(boolean hasStopLoss) {
        this.hasStopLoss = hasStopLoss;
    }

    public boolean isHasStopLoss() {
        return hasStopLoss;
    }


    public ArrayList<VTOrderDetailsAction> getVTOrderDetailsActions() {
        // Returns the live list, so changes by the caller change this order.
        return VTOrderDetailsActions;
    }

    public void setVTOrderDetailsActions(ArrayList<VTOrderDetailsAction> VTOrderDetailsActions) {
        this.VTOrderDetailsActions = VTOrderDetailsActions;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
        setCreationDate(creationTime);
    }

    public String getExecutionDate() {

        return executionDate;
    }

    public void setExecutionDate(String executionDateTime) {
        // The text "null" becomes "-".
        if (executionDateTime.equals("null"))
            this.executionDate = "-";
        else {
            // Keeps text before the first space, so "d t" gives "d"; with no space, or a space at
            // index 0, the whole text is kept.
            this.executionDate = executionDateTime.indexOf(" ") > 0 ? executionDateTime.substring(0, executionDateTime.indexOf(" ")) : executionDateTime;
        }
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String createDateTime) {
        if (createDateTime.equals("null"))
            this.creationDate = "-";
        else {
            // Same rule as setExecutionDate: "d t" gives "d", and text without an inner space is
            // kept whole.
            this.creationDate = createDateTime.indexOf(" ") > 0 ? createDateTime.substring(0, createDateTime.indexOf(" ")) : createDateTime;
        }
    }

    /**
     * Copies every field except the action list, which starts empty in the new order; the trade
     * object is the same reference in both orders.
     */
    public static VTOrder clone(VTOrder source) {
        VTOrder result = new VTOrder();
        result.orderId = source.orderId;
        result.quantity = source.quantity;
        result.longQuantity = source.longQuantity;
        result.price = source.price;
        result.marketOrderId = source.marketOrderId;
        result.tradeObject = source.tradeObject;
        result.vtOrderStatusGroupType = source.vtOrderStatusGroupType;
        result.vtOrderSide = source.vtOrderSide;
        result.executionType = source.executionType;
        result.expirationDate = source.expirationDate;
        result.doublePrice = source.doublePrice;
        result.stopLoss = source.stopLoss;
        result.profit = source.profit;
        result.commission = source.commission;
        result.totalCommission = source.totalCommission;
        result.tradingAccountId = source.tradingAccountId;
        result.statuesID = source.statuesID;
        result.executionPrice = source.executionPrice;
        result.executionTime = source.executionTime;
        result.executionDate = source.executionDate;
        result.creationTime = source.creationTime;
        result.creationDate = source.creationDate;
        result.quantityLargeNumberFormatted = source.quantityLargeNumberFormatted;
        result.hasStopLoss = source.hasStopLoss;
        result.hasProfit = source.hasProfit;
        return  result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VTOrder vtOrder = (VTOrder) o;
        // Orders are equal when their ids match, whatever their other fields hold.
        return orderId.equals(vtOrder.orderId);
    }

    @Override
    public int hashCode() {
        // Without an id, the hash falls back to the object identity hash.
        return orderId != null ? orderId.hashCode() : super.hashCode();
    }

}
