/*
 * Serializable state of the two depth panels, one by price and one by order: whether each is
 * visible and which symbol and company name it shows. It is plain data with no logic beyond its
 * getters and setters.
 */
package com.soltevia.ui.state;

import java.io.Serializable;

public class DepthState implements Serializable{
    private boolean isDepthByPriceVisible;
    private boolean isDepthByOrderVisible;
    private String orderSymbol;
    private String companyNameOrder;
    private String companyNamePrice;

    public String getOrderSymbol() {
        return orderSymbol;
    }

    public void setOrderSymbol(String orderSymbol) {
        this.orderSymbol = orderSymbol;
    }

    public String getPriceSymbol() {
        return priceSymbol;
    }

    public void setPriceSymbol(String priceSymbol) {
        this.priceSymbol = priceSymbol;
    }

    /**
     * Declared after its accessors, but it is serialized the same as the other fields.
     */
    private String priceSymbol;

    /**
     * Both panels start hidden and all strings start empty instead of null, so reading them before
     * any setter is called gives "" rather than null.
     */
    public DepthState() {
        this.isDepthByPriceVisible = false;
        this.isDepthByOrderVisible = false;
        this.orderSymbol = "";
        this.priceSymbol = "";
        this.companyNameOrder = "";
        this.companyNamePrice = "";
    }

    public boolean isDepthByPriceVisible() {
        return isDepthByPriceVisible;
    }

    public void setDepthByPriceVisible(boolean depthByPriceVisible) {
        isDepthByPriceVisible = depthByPriceVisible;
    }

    public boolean isDepthByOrderVisible() {
        return isDepthByOrderVisible;
    }

    public void setDepthByOrderVisible(boolean depthByOrderVisible) {
        isDepthByOrderVisible = depthByOrderVisible;
    }

    public String getCompanyNameOrder() {
        return companyNameOrder;
    }

    public void setCompanyNameOrder(String companyNameOrder) {
        this.companyNameOrder = companyNameOrder;
    }

    public String getCompanyNamePrice() {
        return companyNamePrice;
    }

    public void setCompanyNamePrice(String companyNamePrice) {
        this.companyNamePrice = companyNamePrice;
    }
}
