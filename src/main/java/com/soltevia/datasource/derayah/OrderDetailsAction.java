/*
 * Represents one entry in an order's action log, built only by fromJSONObject from a server JSON
 * object. Most values stay raw strings, but the action type, status and side become enums, and the
 * expiry becomes its display label. The last-updated time is stored twice, raw and reformatted,
 * and getStatusAndDate joins the status label with the reformatted time for display. Every parse
 * shares the two static date formats.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class OrderDetailsAction implements Serializable {
    private static final SimpleDateFormat SOLTEVIA_DATE_FORMAT =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Server timestamps here are month first, unlike the day-first date that OrderDetails parses.
     */
    private  static final  SimpleDateFormat SIMPLE_DATE_FORMAT_ACTION_DETAILS = new SimpleDateFormat("M/d/yyyy HH:mm:ss");
    private String actionDate;
    private OrderLastActionStatus actionStatus;
    private OrderDetailsActionType actionType;
    private String dealQuantity;
    private String fees;
    private String lastUpdate;
    private  String lastUpdateFormatted;
    private String  netDealAmount;
    private OrderExecution orderSide;
    private String price;
    private String rejectionCode;
    private String sequenceNumber;
    private String validTill;
    private String vatAmount;
    private String vatQuantity;

    //region Getters & Setters

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public OrderLastActionStatus getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(OrderLastActionStatus actionStatus) {
        this.actionStatus = actionStatus;
    }

    public OrderDetailsActionType getActionType() {
        return actionType;
    }

    public void setActionType(OrderDetailsActionType actionType) {
        this.actionType = actionType;
    }

    public String getDealQuantity() {
        return dealQuantity;
    }

    public void setDealQuantity(String dealQuantity) {
        this.dealQuantity = dealQuantity;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }


    public String getLastUpdate() {
        return lastUpdate;
    }

    public String  getLastUpdateFormatted() {
        return lastUpdateFormatted;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getNetDealAmount() {
        return netDealAmount;
    }

    public void setNetDealAmount(String netDealAmount) {
        this.netDealAmount = netDealAmount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRejectionCode() {
        return rejectionCode;
    }

    public void setRejectionCode(String rejectionCode) {
        this.rejectionCode = rejectionCode;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }


    public String getValidTill() {
        return validTill;
    }

    public OrderExecution getOrderSide() {
        return orderSide;
    }

    public String getStatusAndDate(){
        // The localised joining word is concatenated into the format pattern, so the result reads
        // as the status's toString, then that word, then the yyyy-MM-dd HH:mm:ss time.
        return String.format("%s "+ MainActivity.getAppContext().getString(R.string.on_date)+" %s", getActionStatus(),getLastUpdateFormatted());
    }
    //endregion



    public static OrderDetailsAction fromJSONObject(JSONObject object) {
        // Every key is required; any JSON, parse or enum failure is wrapped in a RuntimeException,
        // so one bad log entry stops the caller's whole details parse.
        OrderDetailsAction action = new OrderDetailsAction();

        try{
            action.setSequenceNumber( object.getString("sequencenumber"));
            action.setActionDate( object.getString("actiondate"));
            action.setActionType(OrderDetailsActionType.fromServerAPI( object.getString("actiontype")));
            String validTill = object.getString("validtill");
            // A validTill of 0 is shown as empty text; any other code is turned into an
            // OrderExpiration and stored as that enum's toString label.
            action.validTill = validTill.equals("0") ? "" : OrderExpiration.fromServerAPI(validTill).toString();
            action.setDealQuantity( object.getString("dealquantity"));
            action.setPrice( object.getString("price"));
            action.setFees( object.getString("fees"));
            action.setNetDealAmount(object.getString("netdealamount"));
            action.setActionStatus( OrderLastActionStatus.fromServerAPI(object.getString("actionstatus")) );

            action.setLastUpdate( object.getString("lastupdated"));
            // Reparses the same lastupdated value from month first to year-month-day with seconds,
            // while lastUpdate keeps the raw text; a value not in M/d/yyyy HH:mm:ss form fails the
            // parse.
            action.lastUpdateFormatted = SOLTEVIA_DATE_FORMAT.format(SIMPLE_DATE_FORMAT_ACTION_DETAILS.parse( object.getString("lastupdated") ));



            // Assigned directly because the class has no setter for the side.
            action.orderSide = OrderExecution.fromServerAPI(object.getString("orderside"));
            action.setRejectionCode( object.getString("rejectioncode"));
            // The vat key fills vatAmount and vatequ fills vatQuantity.
            action.setVatAmount( object.getString("vat"));
            action.setVatQuantity( object.getString("vatequ") );

        }catch (Exception e){
            throw new RuntimeException(e);
        }

        return action;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getVatQuantity() {
        return vatQuantity;
    }

    public void setVatQuantity(String vatQuantity) {
        this.vatQuantity = vatQuantity;
    }
}
