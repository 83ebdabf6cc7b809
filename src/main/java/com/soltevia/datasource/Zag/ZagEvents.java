/*
 * Groups small payload classes, one per kind of request, response or notification, nested as
 * static classes so they can be created without an outer instance. Requests carry their input,
 * such as credentials, an answer, an order id or a ZagOrder, in public final fields set once by
 * the constructor. Responses extend ZagResponse, which stores the ZagResponseObject passed up
 * through super, and add their own result such as the order or a validity flag. Classes with no
 * fields carry meaning only through their type.
 */
package com.soltevia.datasource.Zag;

public class ZagEvents {
    public static class ZagNeedsRefresh {
        public ZagNeedsRefresh(){}
    }

    public static class ZagRequestRefreshViews{
        public ZagRequestRefreshViews(){};
    }

    public static class ZagFilterSave{
        public ZagFilterSave(){};
    }

    public static class ZagUsersResponseEvent{
        public ZagUsersResponseEvent(){}
    }

    public static class ZagUsersRequestEvent{
        
        public ZagUsersRequestEvent(){}
        
    }

    /**
     * Both strings are stored exactly as passed, with no checks for null or empty values.
     */
    public static class ZagAuthenticationRequestEvent{
        public final String username;
        public final String password;

        public ZagAuthenticationRequestEvent(String username, String password){
            this.username = username;
            this.password = password;
        }
    }

    
    public static class FailedAuthentication{
        public final String errorMessage;

        public FailedAuthentication(String errorMessage){
            this.errorMessage = errorMessage;
        }
    }
    public static class LogOut{
        public LogOut(){
            
        }
    }
    
    public static class CheckSecurityQuestionRequest{
        public final String answer;

        public CheckSecurityQuestionRequest(String answer){
            this.answer = answer;
        }
    }
    
    /**
     * The validity flag is stored separately from the response object, so a receiver reads each on
     * its own.
     */
    public static class CheckSecurityQuestionResponse extends ZagResponse{
        public final boolean isValid;
        public CheckSecurityQuestionResponse(boolean isValid,ZagResponseObject zagResponseObject) {
            super(zagResponseObject);
            this.isValid = isValid;
        }
    }


    /**
     * Identifies the order only by its id string, unlike the place and update requests, which
     * carry a whole ZagOrder.
     */
    public static class CancelOrderRequest{
        public final String orderId;
        public CancelOrderRequest(String orderId) {
            this.orderId = orderId;
        }
    }

    public static class DetailOrderRequest{
        public final ZagOrder zagOrder;
        public DetailOrderRequest(ZagOrder zagOrder) {
            this.zagOrder = zagOrder;
        }
    }

    public static class ZagOrderDetailsResponse extends ZagResponse {
        public final ZagOrder zagOrder;
        public ZagOrderDetailsResponse(ZagOrder zagOrder, ZagResponseObject zagResponseObject) {
            super(zagResponseObject);
            this.zagOrder = zagOrder;
        }
    }


    public static class PlaceOrderRequest{
        public final ZagOrder zagOrder;
        public PlaceOrderRequest(ZagOrder zagOrder) {
            this.zagOrder = zagOrder;
        }
    }

    public static class UpdateOrderRequest{
        public final ZagOrder zagOrder;
        public UpdateOrderRequest(ZagOrder zagOrder) {
            this.zagOrder = zagOrder;
        }
    }

    public static class PlaceOrderResponse extends ZagResponse{
        public final ZagOrder zagOrder;

        public PlaceOrderResponse(ZagOrder zagOrder,ZagResponseObject zagResponseObject) {
            super(zagResponseObject);
            this.zagOrder = zagOrder;
        }
    }

    public static class ModifyOrderResponse extends ZagResponse{
        public final ZagOrder zagOrder;

        public ModifyOrderResponse(ZagOrder zagOrder, ZagResponseObject zagResponseObject) {
            super(zagResponseObject);
            this.zagOrder = zagOrder;
        }
    }

    /**
     * Base for every response class here; subclasses must pass the response object to super, which
     * fixes it for the object's lifetime.
     */
    public static class ZagResponse{
        public final ZagResponseObject zagResponseObject;
        public ZagResponse(ZagResponseObject zagResponseObject) {
            this.zagResponseObject = zagResponseObject;
        }
    }

    /**
     * Carries one boolean fixed by the sender at construction.
     */
    public static class SwitchZagEvent{
        public final boolean on;

        public SwitchZagEvent(boolean on) {
            this.on = on;
        }
    }
}
