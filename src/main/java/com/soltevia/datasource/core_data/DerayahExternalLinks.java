/*
 * Builds the trading request paths from a base link plus the id, portfolio and order data passed
 * in. Every builder except the fixed activation, sign-in and sign-out paths starts with
 * getTradingMainLink, so setTradingMainLink must be called first; otherwise string concatenation
 * puts the text "null" at the front. Segments are joined with '/' in fixed positions, so inserting
 * or removing one shifts every later segment.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.datasource.derayah.DerayahOrderStatusGroupType;

public class DerayahExternalLinks {
    private String tradingMainLink;
    private String derayahTutorialUrl;

    public String getTradingMainLink() {
        return tradingMainLink;
    }

    public void setTradingMainLink(String tradingMainLink) {
        this.tradingMainLink = tradingMainLink;
    }

    /**
     * This path and the sign-in and sign-out paths below are fixed relative paths without the base
     * link prefix.
     */
    public String getTradingActivationLink() {
        return "verification/1/";
    }

    public String getTradingSingInLink() {
        return "signin/1/";
    }

    public String getTradingSignOutLink() {
        return "signout/";
    }

    /**
     * With base link "M" and id "42", this returns "M/user/portfolios/list/42/1".
     */
    public String getTradingUserPortfolioLink(String id) {
        return getTradingMainLink() + "/user/portfolios/list/" + id + "/1";
    }

    public String getTradingUserPositionsListLink(String id, com.soltevia.datasource.derayah.Portfolio selectedPortfolio) {
        return getTradingMainLink() + "/user/positions/list/" + id + "/1/" + selectedPortfolio.getPortfolioNumber() + "/1";
    }

    /**
     * Adds the portfolio number and the status group's value, then ends with a fixed "/A" segment.
     */
    public String getTradingUserOrdersListLink(String id, com.soltevia.datasource.derayah.Portfolio selectedPortfolio, DerayahOrderStatusGroupType group) {
        return getTradingMainLink() + "/user/orders/list/" + id + "/1/" + selectedPortfolio.getPortfolioNumber() + "/" + group.getValue() + "/A";
    }

    /**
     * orderPrice is written into both of the last two segments.
     */
    public String getPurchasePowerLink(String id, String exchangeCode, String symbolCode, String orderPrice) {
        return getTradingMainLink() + "/user/purchasepower/" + id + "/1/" + exchangeCode + "/" + symbolCode + "/" + orderPrice + "/" + orderPrice;
    }

    /**
     * After the id, the segments are: a fixed 1, portfolio number, exchange code, symbol, order
     * type and execution type in server form, a fixed 1, disclosed quantity, long quantity, double
     * price, expiration in server form, expiration date, and a literal "null". Portfolio, order
     * details, order type, execution type and expiration must be non-null, or a
     * NullPointerException is thrown.
     */
    public String getNewOrderPreConfirmationLink(String id, com.soltevia.datasource.derayah.Order order) {
        return getTradingMainLink()
                + "/orders/new/preconfirm/"
                + id + "/1/"
                + order.getPortfolio().getPortfolioNumber() + "/"
                + order.getExchangeCode() + "/"
                + order.getSymbol() + "/"
                + order.getOrderType().toServerAPI() + "/"
                + order.getExecutionType().toServerAPI() + "/"
                + 1 + "/"
                + order.getOrderDetails().getDisclosedQuantity() + "/"
                + order.getLongQuantity() + "/"
                + order.getDoublePrice() + "/"
                + order.getOrderDetails().getOrderExpiration().toServerAPI() + "/"
                + order.getOrderDetails().getOrderExpiationDate() + "/"
                + "null";
    }

    /**
     * Uses the same segments as the pre-confirmation link; only the action path differs.
     */
    public String getNewOrderConfirmationLink(String id, com.soltevia.datasource.derayah.Order order) {
        return getTradingMainLink()
                + "/orders/new/confirm/"
                + id + "/1/"
                + order.getPortfolio().getPortfolioNumber() + "/"
                + order.getExchangeCode() + "/"
                + order.getSymbol() + "/"
                + order.getOrderType().toServerAPI() + "/"
                + order.getExecutionType().toServerAPI() + "/"
                + 1 + "/"
                + order.getOrderDetails().getDisclosedQuantity() + "/"
                + order.getLongQuantity() + "/"
                + order.getDoublePrice() + "/"
                + order.getOrderDetails().getOrderExpiration().toServerAPI() + "/"
                + order.getOrderDetails().getOrderExpiationDate() + "/"
                + "null";
    }

    /**
     * Ends with the order id followed by a trailing slash.
     */
    public String getOrderDetailsLink(String id, com.soltevia.datasource.derayah.Order order) {
        return getTradingMainLink()
                + "/orders/details/"
                + id + "/1/"
                + order.getPortfolio().getPortfolioNumber() + "/"
                + order.getExchangeCode() + "/"
                + order.getId() + "/" ;
    }

    /**
     * Uses the same segments as the details link, under the cancel path.
     */
    public String getOrderCancelLink(String id, com.soltevia.datasource.derayah.Order order) {
        return getTradingMainLink() +
                "/orders/cancel/" + id +
                "/1/" +
                order.getPortfolio().getPortfolioNumber() +
                "/" +
                order.getExchangeCode() +
                "/" + order.getId() +
                "/";
    }

    /**
     * Differs from the new-order pre-confirmation link in two ways: it uses getPrice instead of
     * getDoublePrice, and it inserts the order id before the literal "null".
     */
    public String getUpdateOrderPreConfirmationLink(String id,
                                                    com.soltevia.datasource.derayah.Order order) {
        return getTradingMainLink()
                + "/orders/update/preconfirm/"
                + id + "/1/"
                + order.getPortfolio().getPortfolioNumber() + "/"
                + order.getExchangeCode() + "/"
                + order.getSymbol() + "/"
                + order.getOrderType().toServerAPI() + "/"
                + order.getExecutionType().toServerAPI() + "/"
                + 1 + "/"
                + order.getOrderDetails().getDisclosedQuantity() + "/"
                + order.getLongQuantity() + "/"
                + order.getPrice() + "/"
                + order.getOrderDetails().getOrderExpiration().toServerAPI() + "/"
                + order.getOrderDetails().getOrderExpiationDate() + "/"
                + order.getId() + "/"
                + "null";

    }

    /**
     * Uses the same segments as the update pre-confirmation link, under the confirm path.
     */
    public String getUpdateOrderConfirmationLink(String id,
                                                 com.soltevia.datasource.derayah.Order order) {
        return getTradingMainLink()
                + "/orders/update/confirm/"
                + id + "/1/"
                + order.getPortfolio().getPortfolioNumber() + "/"
                + order.getExchangeCode() + "/"
                + order.getSymbol() + "/"
                + order.getOrderType().toServerAPI() + "/"
                + order.getExecutionType().toServerAPI() + "/"
                + 1 + "/"
                + order.getOrderDetails().getDisclosedQuantity() + "/"
                + order.getLongQuantity() + "/"
                + order.getPrice() + "/"
                + order.getOrderDetails().getOrderExpiration().toServerAPI() + "/"
                + order.getOrderDetails().getOrderExpiationDate() + "/"
                + order.getId() + "/"
                + "null";
    }

    /**
     * revertType is appended as the last segment, with no trailing slash.
     */
    public String getRevertUrl(String id, com.soltevia.datasource.derayah.Order order,
                               String revertType) {
        return getTradingMainLink()
                + "/orders/revertupdate/"
                + id + "/1/"
                + order.getPortfolio().getPortfolioNumber() + "/"
                + order.getExchangeCode() + "/"
                + order.getId() + "/"
                + revertType;
    }

    public String getDerayahTutorialUrl() {
        return derayahTutorialUrl;
    }

    public void setDerayahTutorialUrl(String derayahTutorialUrl) {
        this.derayahTutorialUrl = derayahTutorialUrl;
    }

    /**
     * Near the end, the exchange code is taken first from the parameter and then from the order;
     * the fixed 1 and 5 segments sit on either side of the price.
     */
    public String getDerayahCalculatorLink(String id, String exchangeCode, com.soltevia.datasource.derayah.Order order) {
        return getTradingMainLink()
                + "/orders/OrderCalculator/"
                + id + "/1/"
                + order.getSymbol() + "/"
                + 1 + "/"
                + order.getPrice() + "/"
                + 5 + "/"
                + order.getPortfolio().getPortfolioNumber() + "/"
                + exchangeCode + "/"
                + order.getExchangeCode() + "/";
    }
}
