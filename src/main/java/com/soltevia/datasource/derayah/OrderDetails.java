/*
 * Holds the full detail view of one order as the server reports it, mostly as display strings,
 * plus the log of actions taken on it. fromJSONObject is the builder shown: it reads a details
 * object together with the order's action log, reformats the date, and replaces some placeholder
 * values. It also writes back into the Order passed in, setting its execution type and disclose
 * flag. Any failure while parsing stops the whole build with a RuntimeException.
 */
package com.soltevia.datasource.derayah;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetails implements Serializable{

    /**
     * The server's date layout is day first without zero padding; the value is parsed with this
     * and rewritten with SOLTEVIA_DATE_FORMAT.
     */
    private  static final SimpleDateFormat ORDER_DETAILS_DATE =  new SimpleDateFormat("d/M/yyyy");
    private static final  SimpleDateFormat SOLTEVIA_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private String averagePrice;
    private String requestedPrice;
    /**
     * Package-visible, with defaults of 0 and DAY, so details made by the constructor alone report
     * no disclosed quantity and a day expiry.
     */
    long disclosedQuantity=  0;
    OrderExpiration orderExpiration = OrderExpiration.DAY;
    private String date;
    private Portfolio portfolio;
    private String cashAccountName;
    private String userID;
    private String exchangeCode;
    private String symbol;
    private String orderSide;
    private String stopPrice;
    private String quantity;
    private String fillType;
    private String minQuantity;
    private String orderExpiationDate;
    private String collectedFees;
    private OrderStatus orderStatus;
    private String filledQuantity;
    private String remainedQuantity;
    private double dealAmount;
    private String executedAmount;
    private double estimatedFees;
    private double blockedAmount;
    private String netAmount;
    private String netAmountAccountCurrency;
    private String  execVat;
    private String execVatEqu;
    private String vatAmount;
    private String vatAmountEqu;
    private String vatIdNo;

    //region Getters & Setter

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getCollectedFees() {
        return collectedFees;
    }

    public void setCollectedFees(String collectedFees) {
        this.collectedFees = collectedFees;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(double dealAmount) {
        this.dealAmount = dealAmount;
    }

    public double getEstimatedFees() {
        return estimatedFees;
    }

    public void setEstimatedFees(double estimatedFees) {
        this.estimatedFees = estimatedFees;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getExecutedAmount() {
        return executedAmount;
    }

    public void setExecutedAmount(String executedAmount) {
        this.executedAmount = executedAmount;
    }

    public OrderExpiration getOrderExpiration() {
        return orderExpiration;
    }

    public void setOrderExpiration(OrderExpiration orderExpiration) {
        this.orderExpiration = orderExpiration;
    }

    public String getFillType() {
        return fillType;
    }

    public void setFillType(String fillType) {
        this.fillType = fillType;
    }

    public String getFilledQuantity() {
        return filledQuantity;
    }

    public void setFilledQuantity(String filledQuantity) {
        this.filledQuantity = filledQuantity;
    }

    public String getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(String minQuantity) {
        this.minQuantity = minQuantity;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public String getNetAmountAccountCurrency() {
        return netAmountAccountCurrency;
    }

    public void setNetAmountAccountCurrency(String netAmountAccountCurrency) {
        this.netAmountAccountCurrency = netAmountAccountCurrency;
    }

    public String getOrderSide() {
        return orderSide;
    }

    public void setOrderSide(String orderSide) {
        this.orderSide = orderSide;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Portfolio getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(Portfolio portfolio) {
        this.portfolio = portfolio;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemainedQuantity() {
        return remainedQuantity;
    }

    public void setRemainedQuantity(String remainedQuantity) {
        this.remainedQuantity = remainedQuantity;
    }

    public String getRequestedPrice() {
        return requestedPrice;
    }

    public void setRequestedPrice(String requestedPrice) {
        this.requestedPrice = requestedPrice;
    }

    public long getDisclosedQuantity() {
        return disclosedQuantity;
    }

    public void setDisclosedQuantity(long disclosedQuantity) {
        this.disclosedQuantity = disclosedQuantity;
    }

    public String getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(String stopPrice) {
        this.stopPrice = stopPrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOrderExpiationDate() {
        return orderExpiationDate;
    }

    public void setOrderExpiationDate(String orderExpiationDate) {
        this.orderExpiationDate = orderExpiationDate;
    }

    public double getBlockedAmount() {
        return blockedAmount;
    }

    public void setBlockedAmount(double blockedAmount) {
        this.blockedAmount = blockedAmount;
    }

    public String getCashAccountName() {
        return cashAccountName;
    }

    public void setCashAccountName(String cashAccountName) {
        this.cashAccountName = cashAccountName;
    }

    /**
     * Returns the live list, not a copy; fromJSONObject appends the parsed log entries through
     * this getter.
     */
    public ArrayList<OrderDetailsAction> getActions() {
        return actions;
    }

    //endregion


    private ArrayList<OrderDetailsAction> actions = new ArrayList<>();

    /**
     * Reads every key with getString or getDouble, so any absent key fails the parse. The order
     * must already carry its portfolio, which is copied in, and the order is changed as a side
     * effect.
     */
    public static OrderDetails fromJSONObject(JSONObject object, JSONArray orderActionLog, Order order) {
        OrderDetails details = new OrderDetails();
        try {
            String orderDate = object.getString("date") ;
            // Turns a day-first server date into year-month-day text; a value that does not fit
            // d/M/yyyy throws ParseException, which is wrapped below like every other failure.
            details.setDate( (SOLTEVIA_DATE_FORMAT.format( ORDER_DETAILS_DATE.parse(orderDate)))  );

            details.setPortfolio(order.getPortfolio());
            details.setCashAccountName( object.getString("cashaccountname"));
            details.setUserID( object.getString("userid"));
            details.setExchangeCode( object.getString("exchangecode"));
            details.setSymbol( object.getString("symbol"));
            details.setOrderSide( object.getString("orderside"));
            // The execution type is stored on the Order, not here, replacing the value the
            // order-list entry gave it.
            order.setExecutionType(OrderExecution.fromServerAPI( object.getString("executiontype") ));
            details.setRequestedPrice( object.getString("requestedprice"));
            details.setStopPrice( object.getString("stopprice"));
            details.setQuantity( object.getString("quantity"));
            details.setFillType( object.getString("filltype"));
            // minquantity, collectedfees, netamount and netamountaccountcurrency go through
            // checkNullStrings; the other string fields keep the raw text.
            details.setMinQuantity(checkNullStrings(object.getString("minquantity")));
            details.setOrderExpiration(OrderExpiration.fromServerAPI(object.getString("validtill")));
            details.setOrderExpiationDate( object.getString("validtilldate"));
            // Parsed as a long, so a non-numeric disclose quantity ends the parse with
            // NumberFormatException.
            details.setDisclosedQuantity(Long.parseLong(object.getString("disclosequantity")));
            details.setEstimatedFees( object.getDouble("estimatedfees"));
            details.setDealAmount(object.getDouble("dealamount"));
            details.setBlockedAmount(object.getDouble("blockedamount"));
            // Here the status comes from OrderStatus.fromServerAPI, not from the status map that
            // Order.fromJSONObject uses.
            details.setOrderStatus(OrderStatus.fromServerAPI(object.getString("orderstatus")));
            details.setFilledQuantity( object.getString("filledquantity"));
            details.setRemainedQuantity( object.getString("remainedquantity"));
            details.setAveragePrice( object.getString("averageprice"));
            details.setExecutedAmount(object.getString("executedamount"));
            details.setCollectedFees(checkNullStrings(object.getString("collectedfees")));

            details.setNetAmount( checkNullStrings(object.getString("netamount")));
            details.setNetAmountAccountCurrency(checkNullStrings(object.getString("netamountaccountcurrency")));

            // VAT fields are stored as raw strings, with no null substitution.
            details.setVatAmount(object.getString("vatamount"));
            details.setVatAmountEqu(object.getString("vatamountequ"));
            details.setExecVat( object.getString("execvat"));
            details.setExecVatEqu( object.getString("execvatequ"));
            details.setVatIdNo(object.getString("vatidno"));

            // The disclose flag depends only on this threshold: 49999 gives false and 50000 gives
            // true.
            if ( details.disclosedQuantity >= 50000){
                order.setDisclose(true);
            }else{
                order.setDisclose(false);
            }

            // set Order actions fetched for single order status

            for (int x = 0; x < orderActionLog.length(); x++) {
                OrderDetailsAction action = OrderDetailsAction.fromJSONObject(orderActionLog.getJSONObject(x));
                details.getActions().add(action);
            }


        } catch (Exception e) {
            // Exception is caught broadly, so JSON, date, number and enum-conversion errors all
            // come out as one RuntimeException, and no partly built object is returned.
            throw new RuntimeException(e);
        }
        return details;
    }

    private static String checkNullStrings(String val){
        // Swaps the exact text null for an underscore placeholder and returns any other value
        // unchanged, including an empty string.
        if ( val.equals("null") ){
            return "_";
        }
        return val;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getVatAmountEqu() {
        return vatAmountEqu;
    }

    public void setVatAmountEqu(String vatAmountEqu) {
        this.vatAmountEqu = vatAmountEqu;
    }

    public String getExecVat() {
        return execVat;
    }

    public void setExecVat(String execVat) {
        this.execVat = execVat;
    }

    public String getExecVatEqu() {
        return execVatEqu;
    }

    public void setExecVatEqu(String execVatEqu) {
        this.execVatEqu = execVatEqu;
    }

    public String getVatIdNo() {
        return vatIdNo;
    }

    public void setVatIdNo(String vatIdNo) {
        this.vatIdNo = vatIdNo;
    }
}
