/*
 * Models one brokerage order for the screens, either built from a quote for a new buy or sell, or
 * read from one server order-list entry. The quote constructor seeds the price from the market and
 * starts the order as New with a fetched-to-be-sent last action, while fromJSONObject takes both
 * statuses from the server. Those two status fields decide canBeReverted and
 * canBeEditedAndCanceled, which gate what a row offers. The linked OrderDetails is filled
 * separately and also writes this order's execution type and disclose flag back into it.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {
    private String id;
    private Portfolio portfolio;
    private TradeObject tradeObject;
    private String exchangeCode;
    private String orderDate;
    private OrderExecution executionType;
    private double advertisedQuantity;
    private OrderType orderType;
    private long executedQuantity;
    private long quantity;
    private double price;
    private OrderStatus orderStatus;
    private OrderLastActionStatus orderLastActionStatus;
    private boolean isDisclose;
    /**
     * Starts as an empty OrderDetails in both the quote constructor and fromJSONObject;
     * OrderDetails.fromJSONObject builds a separate instance.
     */
    private OrderDetails orderDetails;


    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * Leaves every reference field null, so executionType, tradeObject and the status fields must
     * be filled before getValue, setPrice or the status checks are called.
     */
    public Order() {

    }

    public String getId() {
        return id;
    }

    public Portfolio getPortfolio() {
        return portfolio;
    }

    public String getSymbol() {
        return tradeObject.getSymbolFormatted();
    }

    public String getCompanyName() {
        return tradeObject.getCompanyName();
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getQuantity() {
        return String.valueOf(quantity);
    }

    public String getExecutedQuantity() {
        // Passes the executed count as text to NumericUtility with 2 as its second argument,
        // whereas getQuantity returns the plain digits.
        return NumericUtility.formatLargeNumber(String.valueOf(executedQuantity), 2);
    }

    public String getPrice() {
        // Ungrouped ("1500.00", not "1,500.00"): it goes into request paths and back into the price picker.
        return String.format(Locale.US, "%.2f", price);
    }

    public double getLastTradeDoublePrice() {
        return tradeObject.getLastTradePriceDoubleValue();
    }

    public Company getOrderCompany() {
        // A plain cast, so it throws ClassCastException unless the trade object is a Company; the
        // quote constructor depends on this to read bid and ask.
        return (Company)tradeObject;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public OrderLastActionStatus getOrderLastActionStatus() {
        return orderLastActionStatus;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public OrderExecution getExecutionType() {
        return executionType;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public double getDoublePrice() {
        return price;
    }

    public long getLongQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setPrice(double price) {
        // Only a limit order takes a new price; on a market order the call does nothing and the
        // earlier price stays.
        if ( executionType.equals(OrderExecution.LIMIT)) {
            this.price =  price;
        }
    }

    public String getValue() {
        //  multiply the qty and price to get order value

        if ( executionType.equals(OrderExecution.MARKET)){
            return NumericUtility.GetDoubleValueFormat(quantity * tradeObject.getLastTradePriceDoubleValue(),2);
        }
        return NumericUtility.GetDoubleValueFormat (quantity * price,2);
    }


    public void setPortfolio(Portfolio portfolio) {
        this.portfolio = portfolio;
    }

    public void setExecutedQuantity(long executedQuantity) {
        this.executedQuantity = executedQuantity;
    }

    public void setExecutionType(OrderExecution executionType) {
        this.executionType = executionType;
    }


    public void setId(String id) {
        this.id = id;
    }

    public boolean isDisclose() {
        return isDisclose;
    }

    public void setDisclose(boolean disclose) {
        isDisclose = disclose;
    }

    public boolean canBeReverted() {

        // Reverting needs an order that has not been sent to the exchange, and its status must be
        // OPEN, DEFAULT_OPEN or PartiallyExecuted.
        if ( !orderLastActionStatus.equals(OrderLastActionStatus.NotSentToExchangeCode) ){
            return false;
        }

        List<OrderStatus> validStatus = Arrays.asList(
                OrderStatus.OPEN, OrderStatus.DEFAULT_OPEN,  OrderStatus.PartiallyExecuted);

        return validStatus.contains(orderStatus );
    }

    public boolean canBeEditedAndCanceled(){

        // A status outside these five returns false at once. A New order also needs
        // NotSentToExchangeCode, and every order is refused while fetched or acknowledged after
        // fetch; so an order fresh from the quote constructor, New with
        // FetchedToBeSentToExchangeCode, gives false.
        boolean validOrderStatus = (       orderStatus == OrderStatus.OPEN
                || orderStatus == OrderStatus.DEFAULT_OPEN
                || orderStatus == OrderStatus.PartiallyExecuted
                || orderStatus == OrderStatus.New
                || orderStatus == OrderStatus.ActivePurchaseOrSaleEquityInternetOrder
        );

        if ( !validOrderStatus ){
            return false;
        }

        boolean isNew = orderStatus == OrderStatus.New;
        boolean isNotSentToEx = orderLastActionStatus == OrderLastActionStatus.NotSentToExchangeCode;

        if ( isNew  && !isNotSentToEx ){
            return false;
        }
        return (  orderLastActionStatus != OrderLastActionStatus.AcknowledgeAfterFetch
                && orderLastActionStatus != OrderLastActionStatus.FetchedToBeSentToExchangeCode );
    }


    public Order(OrderType type, TradeObject tradeObject) {
        this.id = null;
        this.orderType = type;
        this.portfolio = null;
        this.tradeObject = tradeObject;
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat ("yyyy-MM-dd", Locale.US);
        this.orderDate = sdf.format(new Date());
        // Chooses between two fixed exchange codes only by the quote's isNomu flag.
        this.exchangeCode = tradeObject.isNomu() ? "98" : "99";
        this.executionType = OrderExecution.LIMIT;
        this.quantity = 0;
        this.executedQuantity = 0;
        // Price starts at the last trade and is replaced by the opposite side's quote when that
        // quote is positive: a SELL takes the bid, any other side the ask. A SELL with a bid of 0
        // keeps the last trade price.
        this.price = tradeObject.getLastTradePriceDoubleValue();

        if ( type.equals( OrderType.SELL )) {
            if ( getOrderCompany().getDoubleBid() > 0){
                this.price = getOrderCompany().getDoubleBid();

            }
        }else {
            if ( getOrderCompany().getDoubleAsk() > 0){
                this.price = getOrderCompany().getDoubleAsk();
            }
        }


        this.orderStatus = OrderStatus.New;
        this.orderLastActionStatus =  OrderLastActionStatus.FetchedToBeSentToExchangeCode;
        this.orderDetails = new OrderDetails();
    }


    /**
     * Numeric fields arrive as strings and are parsed here, and the two statuses are looked up in
     * the maps from OrderStatus and OrderLastActionStatus. A missing key becomes a
     * RuntimeException that wraps the JSONException.
     */
    public static Order fromJSONObject(JSONObject object, Portfolio portfolio, TradeObject tradeObject) {
        Order order = new Order();
        try {
            order.exchangeCode = object.getString("exchanecode");
            order.executedQuantity = Integer.parseInt(object.getString("executedquantity"));
            order.executionType = OrderExecution.fromServerAPI(object.getString("executiontype"));
            order.orderLastActionStatus=  OrderLastActionStatus.getOrderLastActionMap().get(object.getString("lastactionstatus"));
            order.orderDate = object.getString("orderdate");
            order.id = object.getString("orderid");
            order.orderType =  OrderType.fromServerAPI( object.getString("orderside"));
            order.price = Double.parseDouble(object.getString("price"));
            order.quantity = Integer.parseInt(object.getString("quantity"));
            order.orderStatus = (OrderStatus.getOrderStatusMap().get(object.getString("status")));
            order.tradeObject  = tradeObject;
            order.portfolio =  portfolio;
            order.orderDetails = new OrderDetails();

        } catch (JSONException e) {
            throw new RuntimeException (e);
        }
        return order;
    }


    /**
     * Copies field by field but shares portfolio, tradeObject and orderDetails with the source, so
     * a change made inside one of those through the copy also shows on the original.
     */
    public static Order clone(Order source){
        Order clone = new Order();
        clone.id =  source.id;
        clone.orderType =  source.orderType;
        clone.portfolio = source.portfolio ;
        clone.tradeObject = source.tradeObject ;
        clone.exchangeCode =  source.exchangeCode;
        clone.orderDate = source.orderDate;
        clone.executionType = source.executionType;
        clone.quantity = source.quantity;
        clone.executedQuantity = source.executedQuantity ;
        clone.price = source.price ;
        clone.advertisedQuantity = source.advertisedQuantity;
        clone.orderStatus = source.orderStatus;
        clone.orderLastActionStatus = source.orderLastActionStatus;
        clone.isDisclose = source.isDisclose;
        clone.orderDetails =  source.orderDetails;
        return clone;

    }

}
