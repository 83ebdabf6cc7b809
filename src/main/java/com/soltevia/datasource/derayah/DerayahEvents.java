/*
 * Groups the message types exchanged for the brokerage account: portfolios, positions, orders,
 * purchasing power, login, SMS verification and logout. Request types carry the inputs, such as a
 * portfolio, an order, an exchange code and symbol, or a user name and code. Response types extend
 * DerayahResponse, so each holds a ResponseObject beside its payload. All fields are final except
 * those of DerayahActivationResponse.
 */
package com.soltevia.datasource.derayah;

import java.util.ArrayList;

public class DerayahEvents {

    /**
     * Carries no data; the type alone signals the request.
     */
    public static class DerayahPortfolioListRequestEvent{}

    public static class DerayahPortfolioListLoadedResponseEvent extends DerayahResponse{
        /**
         * Holds the list reference passed in, so changes to that list are seen through this event.
         */
        public final ArrayList<Portfolio> portfolioArrayList ;
        public DerayahPortfolioListLoadedResponseEvent(ArrayList<Portfolio> portfolioArrayList,ResponseObject responseObject) {
            super(responseObject);
            this.portfolioArrayList = portfolioArrayList;
        }
    }

    public static class DerayahPositionListRequest{
        public final Portfolio portfolio;
        public DerayahPositionListRequest(Portfolio portfolio){
            this.portfolio = portfolio;
        }
    }

    public static class DerayahPositionsListLoadedResponseEvent extends DerayahResponse{
        public final ArrayList<Position> positionArrayList;
        public DerayahPositionsListLoadedResponseEvent(ArrayList<Position> positionArrayList, ResponseObject responseObject) {
            super(responseObject);
            this.positionArrayList = positionArrayList;
        }
    }

    /**
     * Carries no data; it only signals that positions have changed.
     */
    public static class DerayahPositionListChangedEvent{
    }

    public static class DerayahLogoutRequestEvent{}

    public static class DerayahLogoutResponseEvent extends DerayahResponse{
        public DerayahLogoutResponseEvent(ResponseObject responseObject) {
            super(responseObject);
        }
    }

    public static class SwitchDerayahEvent {
        /**
         * The on flag is fixed at construction and tells receivers which way to switch.
         */
        public final boolean on;

        public SwitchDerayahEvent(boolean on) {
            this.on = on;
        }
    }

    public static class DerayahActivationRequest {
        public DerayahActivationRequest() {}
    }

    public static class DerayahActivationResponse {
        /**
         * Unlike the other responses, it does not extend DerayahResponse, has no ResponseObject,
         * and its two fields can be reassigned after construction.
         */
        public boolean success;
        public String message;

        public DerayahActivationResponse(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    public static class DerayahAuthenticationRequestEvent {
        public final String derayahUser;
        public final String solteViaCode;

        /**
         * The solteviaCode argument is stored in the solteViaCode field.
         */
        public DerayahAuthenticationRequestEvent(String derayahUser, String solteviaCode) {
            this.derayahUser = derayahUser;
            this.solteViaCode = solteviaCode;
        }
    }

    public static class DerayahAuthenticationResponseEvent extends DerayahResponse {
        public DerayahAuthenticationResponseEvent(ResponseObject responseObject) {
            super(responseObject);
        }
    }

    public static class DerayahSMSVerificationRequestEvent{
        public final String sMSCode;

        public DerayahSMSVerificationRequestEvent(String sMSCode){
            this.sMSCode = sMSCode;
        }
    }

    public static class DerayahSMSVerificationResponseEvent extends DerayahResponse {
        public DerayahSMSVerificationResponseEvent(ResponseObject responseObject) {
            super(responseObject);
        }
    }

    public static class DerayahPurchasePowerRequestEvent{
        public final Portfolio portfolio;
        public final String exchangeCode;
        public final String symbol;

        public DerayahPurchasePowerRequestEvent(Portfolio portfolio, String exchangeCode, String symbol) {
            this.portfolio = portfolio;
            this.exchangeCode = exchangeCode;
            this.symbol = symbol;
        }
    }

    public static class DerayahPurchasePowerResponseEvent extends DerayahResponse{
        /**
         * Boxed Double, so this can be null, unlike a primitive.
         */
        public final Double purchasePower;

        public DerayahPurchasePowerResponseEvent(Double purchasePower, ResponseObject responseObject) {
            super(responseObject);
            this.purchasePower = purchasePower;
        }
    }

    public static class NewOrderPreConfirmationRequestEvent{
        public final Order order;

        public NewOrderPreConfirmationRequestEvent(Order order){
            this.order = order;
        }
    }

    public static class NewOrderPreConfirmationResponseEvent extends DerayahResponse{
        /**
         * The constructor takes vatAmount before responseObject and assigns it before
         * warningMessage, but each value still lands in its own field.
         */
        public final String amount,fees,total,warningMessage, vatAmount;
        public NewOrderPreConfirmationResponseEvent(String amount, String fees, String total, String warningMessage, String vatAmount, ResponseObject responseObject) {
            super(responseObject);
            this.amount = amount;
            this.fees = fees;
            this.total = total;
            this.vatAmount = vatAmount;
            this.warningMessage = warningMessage;
        }
    }

    public static class NewOrderConfirmationRequestEvent{
        public final Order order;

        public NewOrderConfirmationRequestEvent(Order order) {
            this.order = order;
        }
    }

    public static class NewOrderConfirmationResponseEvent extends DerayahResponse{
        public NewOrderConfirmationResponseEvent(ResponseObject responseObject) {
            super(responseObject);
        }
    }

    public static class UpdateOrderConfirmationRequestEvent{
        public final Order order;

        public UpdateOrderConfirmationRequestEvent(Order order) {
            this.order = order;
        }
    }

    public static class UpdateOrderConfirmationResponseEvent extends DerayahResponse{
        public UpdateOrderConfirmationResponseEvent(ResponseObject responseObject) {
            super(responseObject);
        }
    }

    public static class UpdateOrderPreConfirmationRequestEvent{
        public final Order order;

        public UpdateOrderPreConfirmationRequestEvent(Order order) {
            this.order = order;
        }
    }

    public static class UpdateOrderPreConfirmationResponseEvent extends DerayahResponse{
        /**
         * Same fields and constructor order as NewOrderPreConfirmationResponseEvent, used for an
         * edited order.
         */
        public final String amount,fees,total,warningMessage, vatAmount;

        public UpdateOrderPreConfirmationResponseEvent(String amount, String fees, String total, String warningMessage, String vatAmount, ResponseObject responseObject) {
            super(responseObject);
            this.amount = amount;
            this.fees = fees;
            this.total = total;
            this.vatAmount = vatAmount;
            this.warningMessage = warningMessage;
        }
    }

    public static class DerayahOrderDetailsRequest{
        public final Order order;
        public DerayahOrderDetailsRequest(Order order) {
            this.order = order;
        }
    }

    public static class DerayahOrderDetailsResponse extends DerayahResponse {

        public final Order order;
        public DerayahOrderDetailsResponse(Order order, ResponseObject responseObject) {
            super(responseObject);
            this.order = order;
        }
    }

    public static class DerayahOrderCancelRequest {
        public final Order order;

        public DerayahOrderCancelRequest(Order order) {
            this.order = order;
        }
    }

    public static class DerayahOrderCancelResponse extends DerayahResponse{
        public DerayahOrderCancelResponse(ResponseObject responseObject) {
            super(responseObject);
        }
    }

    public static class reloadAllPortfoliosDataRequest{}

    public static class DerayahRequestRefreshViews{}

    public static class DerayahOrderDetailsRevertRequest{
        public final Order order;

        public DerayahOrderDetailsRevertRequest(Order order) {
            this.order = order;
        }
    }

    public static class DerayahOrderDetailsRevertResponse extends DerayahResponse{
        public final Order order;

        public DerayahOrderDetailsRevertResponse(Order order, ResponseObject responseObject) {
            super(responseObject);
            this.order = order;
        }
    }

    public static class DerayahRevertOrderRequest{
        public final Order order;
        /**
         * The action string is stored as given, with no check against a set of allowed values.
         */
        public final String action;
        public DerayahRevertOrderRequest(Order order, String action) {
            this.order = order;
            this.action = action;
        }
    }

    public static class RevertOrderResponseEvent extends DerayahResponse{

        public RevertOrderResponseEvent(ResponseObject responseObject) {
            super(responseObject);
        }
    }

    public static class CalculateQuantityRequest{
        public final Order order;
        /**
         * The price is carried as a String, and is not parsed here.
         */
        public final String availablePrice;

        public CalculateQuantityRequest(Order order, String availablePrice){
            this.order = order;
            this.availablePrice = availablePrice;
        }
    }

    public static class CalculateQuantityResponse extends DerayahResponse{
        /**
         * The three estimates arrive and stay as strings; no number parsing happens in this event.
         */
        public final String EstimatedAmtinInstrumentCcy;
        public final String EstimatedFeeInInstrumentCcy;
        public final String EstimatedOrderQty;

        public CalculateQuantityResponse(String estimatedAmtinInstrumentCcy, String estimatedFeeInInstrumentCcy, String estimatedOrderQty, ResponseObject responseObject) {
            super(responseObject);
            EstimatedAmtinInstrumentCcy = estimatedAmtinInstrumentCcy;
            EstimatedFeeInInstrumentCcy = estimatedFeeInInstrumentCcy;
            EstimatedOrderQty = estimatedOrderQty;
        }
    }


    public static class DerayahLoadPortfolioPositionsAndOrdersRequest{
        public final Portfolio portfolio;
        public DerayahLoadPortfolioPositionsAndOrdersRequest(Portfolio portfolio) {
            this.portfolio = portfolio;
        }
    }

    /**
     * Combines two results, so the inherited responseObject is always null (super(null)). Readers
     * must use positionsResponseObject and ordersResponseObject instead.
     */
    public static class DerayahLoadPortfolioPositionsAndOrdersResponse extends DerayahResponse {
        public final Portfolio portfolio;
        public final ResponseObject positionsResponseObject,ordersResponseObject;
        public DerayahLoadPortfolioPositionsAndOrdersResponse(Portfolio portfolio, ResponseObject positionsResponseObject, ResponseObject ordersResponseObject) {
            super(null);
            this.portfolio = portfolio;
            this.positionsResponseObject = positionsResponseObject;
            this.ordersResponseObject = ordersResponseObject;
        }
    }

    /**
     * Base of the response events; its single field is set once in the constructor and may be
     * null, as the combined positions-and-orders response shows.
     */
    public static class DerayahResponse{
        public final ResponseObject responseObject;
        public DerayahResponse( ResponseObject responseObject) {
            this.responseObject = responseObject;
        }
    }

}
