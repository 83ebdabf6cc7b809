/*
 * Carries the portfolio totals read from one TotalRow tag: total cost, total market value, total
 * gain or loss and currency symbol, all as unparsed strings. parseXml reads them from the parser's
 * current tag without moving it, and UserBalancesPortfolio stores the result as its single total
 * row.
 */
package com.soltevia.datasource.Zag;

import org.xmlpull.v1.XmlPullParser;

public class TotalRow {
    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getTotalGainLoss() {
        return totalGainLoss;
    }

    public void setTotalGainLoss(String totalGainLoss) {
        this.totalGainLoss = totalGainLoss;
    }

    public String getTotalMarketValue() {
        return totalMarketValue;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    private String totalCost;
    private String totalGainLoss;
    private String totalMarketValue;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    private String currencySymbol;


    /**
     * Attribute names here start with a capital letter, unlike most position attributes; an absent
     * one leaves its field null.
     */
    public static TotalRow parseXml(XmlPullParser parser){
        TotalRow totalRow = new TotalRow();
        
        totalRow.setTotalCost(parser.getAttributeValue(null, "TotalCost"));
        totalRow.setTotalMarketValue(parser.getAttributeValue(null, "TotalMarketValue"));
        totalRow.setTotalGainLoss(parser.getAttributeValue(null, "TotalGainLoss"));
        totalRow.setCurrencySymbol(parser.getAttributeValue(null, "CurrencySymbol"));
        return totalRow;
    }
}
