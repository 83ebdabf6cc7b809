/*
 * Holds one equity row from an XML element: currency symbol, margin ratio and equity value, all as
 * raw attribute text. parseXml reads them from the parser's current element without advancing the
 * parser.
 */
package com.soltevia.datasource.Zag;

import org.xmlpull.v1.XmlPullParser;

public class EquityRow {
    private String currencySymbol;
    private String marginRatio;
    private String equityValue;

    public String getEquityValue() {
        return equityValue;
    }

    public void setEquityValue(String equityValue) {
        this.equityValue = equityValue;
    }

    public String getMarginRatio() {
        return marginRatio;
    }

    public void setMarginRatio(String marginRatio) {
        this.marginRatio = marginRatio;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Attribute names here start with a capital letter, such as EquityValue; a lowercase spelling
     * would not match and would give null.
     */
    public static EquityRow parseXml(XmlPullParser xpp){
        EquityRow equityRow = new EquityRow();
        equityRow.setCurrencySymbol(xpp.getAttributeValue(null, "CurrencySymbol"));
        equityRow.setMarginRatio(xpp.getAttributeValue(null, "MarginRatio"));
        equityRow.setEquityValue(xpp.getAttributeValue(null, "EquityValue"));
        return  equityRow;
    }
}
