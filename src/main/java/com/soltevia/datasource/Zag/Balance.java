/*
 * Holds one currency's balance figures read from an XML element. parseXml copies eight attributes
 * of the parser's current element into a new Balance and returns it without moving the parser. The
 * caller therefore drives the iteration and must position the parser on the element first. Every
 * value stays as the raw attribute text, and nothing is converted to a number or checked.
 */
package com.soltevia.datasource.Zag;

import org.xmlpull.v1.XmlPullParser;

public class Balance {
    /**
     * All fields are null until set, and parseXml leaves a field null when its attribute is
     * absent.
     */
    private String currencySymbol;
    /**
     * Kept as text; nothing in this class applies it to the amounts.
     */
    private String precision;
    private String cashBalance;
    private String availableForTrading;
    private String availableForWithdrawal;
    private String reserved;
    private String currencyDesc;
    private String suspendedCurrency;

    public String getAvailableForWithdrawal() {
        return availableForWithdrawal;
    }

    public void setAvailableForWithdrawal(String availableForWithdrawal) {
        this.availableForWithdrawal = availableForWithdrawal;
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public void setCurrencyDesc(String currencyDesc) {
        this.currencyDesc = currencyDesc;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getSuspendedCurrency() {
        return suspendedCurrency;
    }

    public void setSuspendedCurrency(String suspendedCurrency) {
        this.suspendedCurrency = suspendedCurrency;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getAvailableForTrading() {
        return availableForTrading;
    }

    public void setAvailableForTrading(String availableForTrading) {
        this.availableForTrading = availableForTrading;
    }

    /**
     * Attribute names are case-sensitive lower camel case, such as cashBalance, unlike the
     * capitalized names EquityRow reads. A misspelt or missing attribute yields null for that
     * field rather than an error.
     */
    public static Balance parseXml(XmlPullParser xpp){
        Balance balance = new Balance();
        balance.setCurrencySymbol(xpp.getAttributeValue(null, "currencySymbol"));
        balance.setPrecision(xpp.getAttributeValue(null, "precision"));
        balance.setCashBalance(xpp.getAttributeValue(null, "cashBalance"));
        balance.setAvailableForTrading(xpp.getAttributeValue(null, "availableForTrading"));
        balance.setAvailableForWithdrawal(xpp.getAttributeValue(null, "availableForWithdrawal"));
        balance.setReserved(xpp.getAttributeValue(null, "reserved"));
        balance.setCurrencyDesc(xpp.getAttributeValue(null, "currencyDesc"));
        balance.setSuspendedCurrency(xpp.getAttributeValue(null, "suspendedCurrency"));
        return  balance;
    }
}
