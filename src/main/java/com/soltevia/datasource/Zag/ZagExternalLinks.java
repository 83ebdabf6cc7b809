package com.soltevia.datasource.Zag;

import org.json.JSONException;
import org.json.JSONObject;

public class ZagExternalLinks {
    private String zagBaseUrl;
    private String zagZil;

    private String zagLoginUrl;

    public String getZagLogin() {
        return zagLoginUrl;
    }

    public String getZagBaseUrl() {
        return zagBaseUrl;
    }

    public String getTradingSingInLink(){
        String signInUrl = "API/LoginSecureAPI.php";

        return signInUrl;
    }

    public String getRandomSecurityLink(){
        String randomSecurityLink = "/API/GetRandomSecurityQuestionAPI.php";
        randomSecurityLink = getZagBaseUrl() + randomSecurityLink;

        return randomSecurityLink;
    }
    public String getCheckSecurityLink(){
        String checkSecurityLink = "/API/CheckSecurityQuestionAnswerAPI.php";
        checkSecurityLink = getZagBaseUrl() + checkSecurityLink;

        return checkSecurityLink;
    }
    public String getZagUserBalancePortfolioLink(String zagUserId){
        String singInUrl = "/API/UserBalancesPortfolioAPI3.php?outputType=xml&subUserId=0&userId=" + zagUserId;
        String userMarketDataLink = getZagBaseUrl() + singInUrl;

        return userMarketDataLink;
    }


    public String getCancelOrderLink(String orderId, String zagUserId) {
        String cancelOrderUrl = "/API/ChangeOrderStatusAPI.php?orderId=" + orderId + "&userId=" + zagUserId;
        String userMarketDataLink = getZagBaseUrl() + cancelOrderUrl;

        return userMarketDataLink;
    }

    public String getOrderDetailLink(String orderId,String zagUserId) {
        String singInUrl = "/API/json/order_history.php?order_id=" + orderId + "&userId=" + zagUserId;
        String userMarketDataLink = getZagBaseUrl() + singInUrl;

        return userMarketDataLink;
    }

    public String getPlaceOrderLink(){
        String singInUrl = "/API/PlaceOrderAPI.php";
        String placeOrderLink = getZagBaseUrl() + singInUrl;
        return placeOrderLink;
    }

    public String getEditOrderLink(ZagOrder order , String zagUserId){
        String singInUrl = "/API/ModifyOrderAPI.php?";

        singInUrl = singInUrl + "orderId=" + order.getOrderId();
        singInUrl = singInUrl + "&newMarketValue=" + (order.getExecutionType() == ZagOrderExecution.MARKET ? "1" : "0");
        singInUrl = singInUrl + "&newPrice=" +(order.getExecutionType() != ZagOrderExecution.MARKET ?
                order.getPrice(): "0");
        singInUrl = singInUrl + "&newQuantity=" + order.getQuantity();
        singInUrl = singInUrl + "&newInstruction=" + "-1";
        singInUrl = singInUrl + "&userId=" + zagUserId;
        singInUrl = singInUrl + "&newExpiry=" + order.getZagOrderExpiration().toServerAPI();
        singInUrl = singInUrl + "&newGtd=" + (ZagOrderExpiration.hasExpiryDays(order.getZagOrderExpiration()) ?
                order.getOrderDetails().getPlacedDate() : "2");

        String placeOrderLink = getZagBaseUrl() + singInUrl;

        return placeOrderLink;
    }

    public String getZagFilterOrders(ZagOrderFilter orderFilter,String zagUserId){
        String zagLink = getZagBaseUrl();
        String singInUrl = "/API/OrdersListAPI2.php?outputType=xml&startDay=" + orderFilter.getStartDay()
                + "&startMonth=" + orderFilter.getStartMonth() + "&startYear=" + orderFilter.getStartYear()
                + "&endDay=" + orderFilter.getEndDay() + "&endMonth=" + orderFilter.getEndMonth()
                + "&endYear=" + orderFilter.getEndYear() + "&pending=" + orderFilter.isPending()
                + "&suspended=" + orderFilter.isSuspended() + "&cancelled=" + orderFilter.isCancelled()
                + "&rejected=" + orderFilter.isRejected() + "&expired=" + orderFilter.isExpired()
                + "&completed=" + orderFilter.isCompleted() + "&userId=" + zagUserId
                + "&allPending=" + orderFilter.isAllPending();
        String zagFilterOrdersLink = zagLink + singInUrl;

        return zagFilterOrdersLink;
    }

    public String getUsersLink(){
        String singInUrl = "/API/AuthorizedGroupMembersAPI.php";

        String usersLink = getZagBaseUrl() + singInUrl;

        return usersLink;
    }

    public String getZagUrlsLink(){
        return "    http://vendor.example/m/app/zurls";
    }


    public void parseJsonLinks(JSONObject jsonObject) {
        try {
            this.setZagBaseUrl(jsonObject.getString("ZAG_BASE_URL"));
            this.setZagLoginUrl(jsonObject.getString("ZTCUR"));
            this.setZagZil(jsonObject.getString("ZIL"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public String getZagZil() {
        return zagZil;
    }

    public void setZagZil(String zagZil) {
        this.zagZil = zagZil;
    }


    public String getZagLoginUrl() {
        return zagLoginUrl;
    }

    public void setZagLoginUrl(String zagLoginUrl) {
        this.zagLoginUrl = zagLoginUrl;
    }

    public void setZagBaseUrl(String zagBaseUrl) {
        this.zagBaseUrl = zagBaseUrl;
    }
}
