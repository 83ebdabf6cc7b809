/*
 * Builds the Zag API endpoint URLs from a base URL and a login URL that parseJsonLinks fills in
 * from a JSON object. parseJsonLinks or the setters must run before any getter that prepends the
 * base URL, or those URLs begin with the text "null". Most links are the base URL plus a fixed
 * path. The cancel, detail, balance, edit and filter links append caller values straight into the
 * query string. ZagHttpLoaderService reads every link through these getters when it issues its
 * requests.
 */
package com.soltevia.datasource.Zag;

import org.json.JSONException;
import org.json.JSONObject;

public class ZagExternalLinks {
    private String zagBaseUrl;
    private String zagZil;

    private String zagLoginUrl;

    /**
     * Returns the same field as getZagLoginUrl.
     */
    public String getZagLogin() {
        return zagLoginUrl;
    }

    public String getZagBaseUrl() {
        return zagBaseUrl;
    }

    /**
     * Unlike the other links, this is a relative path with no leading slash and no base URL, so
     * the caller must join it to the base URL with a "/".
     */
    public String getTradingSingInLink(){
        return "API/LoginSecureAPI.php";
    }

    public String getRandomSecurityLink(){
        return getZagBaseUrl() + "/API/GetRandomSecurityQuestionAPI.php";
    }
    public String getCheckSecurityLink(){
        return getZagBaseUrl() + "/API/CheckSecurityQuestionAnswerAPI.php";
    }
    public String getZagUserBalancePortfolioLink(String zagUserId){
        return getZagBaseUrl() + "/API/UserBalancesPortfolioAPI3.php?outputType=xml&subUserId=0&userId=" + zagUserId;
    }


    public String getCancelOrderLink(String orderId, String zagUserId) {
        return getZagBaseUrl() + "/API/ChangeOrderStatusAPI.php?orderId=" + orderId + "&userId=" + zagUserId;
    }

    public String getOrderDetailLink(String orderId,String zagUserId) {
        return getZagBaseUrl() + "/API/json/order_history.php?order_id=" + orderId + "&userId=" + zagUserId;
    }

    public String getPlaceOrderLink(){
        return getZagBaseUrl() + "/API/PlaceOrderAPI.php";
    }

    /**
     * Builds a GET query that modifies an order. A MARKET execution type sends newMarketValue 1
     * and forces newPrice to 0. Any other type sends 0 and the order's price. newInstruction is
     * always -1. newGtd carries the placed date when the expiration has expiry days, and the
     * literal 2 otherwise.
     */
    public String getEditOrderLink(ZagOrder order , String zagUserId){
        String editOrderPath = "/API/ModifyOrderAPI.php?";

        editOrderPath = editOrderPath + "orderId=" + order.getOrderId();
        editOrderPath = editOrderPath + "&newMarketValue=" + (order.getExecutionType() == ZagOrderExecution.MARKET ? "1" : "0");
        editOrderPath = editOrderPath + "&newPrice=" +(order.getExecutionType() != ZagOrderExecution.MARKET ?
                order.getPrice(): "0");
        editOrderPath = editOrderPath + "&newQuantity=" + order.getQuantity();
        editOrderPath = editOrderPath + "&newInstruction=" + "-1";
        editOrderPath = editOrderPath + "&userId=" + zagUserId;
        editOrderPath = editOrderPath + "&newExpiry=" + order.getZagOrderExpiration().toServerAPI();
        editOrderPath = editOrderPath + "&newGtd=" + (ZagOrderExpiration.hasExpiryDays(order.getZagOrderExpiration()) ?
                order.getOrderDetails().getPlacedDate() : "2");

        return getZagBaseUrl() + editOrderPath;
    }

    /**
     * Each filter getter's string form goes straight into the query, so flags appear as text, for
     * example pending=true&suspended=false.
     */
    public String getZagFilterOrders(ZagOrderFilter orderFilter,String zagUserId){
        String zagLink = getZagBaseUrl();
        String filterOrdersPath = "/API/OrdersListAPI2.php?outputType=xml&startDay=" + orderFilter.getStartDay()
                + "&startMonth=" + orderFilter.getStartMonth() + "&startYear=" + orderFilter.getStartYear()
                + "&endDay=" + orderFilter.getEndDay() + "&endMonth=" + orderFilter.getEndMonth()
                + "&endYear=" + orderFilter.getEndYear() + "&pending=" + orderFilter.isPending()
                + "&suspended=" + orderFilter.isSuspended() + "&cancelled=" + orderFilter.isCancelled()
                + "&rejected=" + orderFilter.isRejected() + "&expired=" + orderFilter.isExpired()
                + "&completed=" + orderFilter.isCompleted() + "&userId=" + zagUserId
                + "&allPending=" + orderFilter.isAllPending();
        return zagLink + filterOrdersPath;
    }

    public String getUsersLink(){
        return getZagBaseUrl() + "/API/AuthorizedGroupMembersAPI.php";
    }

    /**
     * This link is not built from the base URL, so it can be read before parseJsonLinks has run.
     */
    public String getZagUrlsLink(){
        return "    http://vendor.example/m/app/zurls";
    }


    /**
     * Reads the three keys in order. A missing key makes getString throw, and the exception is
     * rethrown unchecked. Setters that already ran keep their new values: a missing ZIL leaves the
     * base and login URLs updated.
     */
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
