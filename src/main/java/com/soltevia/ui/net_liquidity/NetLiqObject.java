/*
 * Turns one Trade into the buy-side and sell-side figures of a net liquidity row. The constructor
 * fills the side named by the trade state and zeros the other side. It then derives the net amount
 * and the buy share, which the row view and chart read through the getters.
 */
package com.soltevia.ui.net_liquidity;

import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.utils.NumericUtility;

public class NetLiqObject  {

    private double price;
    private String time;
    private String date;
    private String lastValue;

    private long sellVolume;
    private double sellAmount;
    private int sellContracts;

    private long buyVolume;
    private double buyAmount;
    private int buyContracts;


    private double liquidityNet;
    private float liquidityPercentage;

    /**
     * Not set by the constructor, so it stays 0 until setColor is called.
     */
    private int color;

    public NetLiqObject(Trade trade) {

        // With no trade state the object keeps its defaults: price and every amount 0, and null
        // time, date and last value.
        if(trade.getTradeState()==null)return;

        setPrice(NumericUtility.DoubleValue(trade.getLast()));

        // The state is matched exactly and case-sensitively. A state other than sell or buy fills
        // neither side, so both stay 0 while the price, time, date, net and share are still set.
        if(trade.getTradeState().equals("sell")){
            setSellVolume(trade.getLongLastVolume());
            setSellAmount(trade.getDoubleLastValue());
            // Integer.parseInt throws NumberFormatException when the trade number is not a plain
            // integer, and the exception escapes the constructor.
            setSellContracts(Integer.parseInt(trade.getNumber()));

            setBuyVolume(0);
            setBuyAmount(0);
            setBuyContracts(0);
        }

        if(trade.getTradeState().equals("buy")){
            setBuyVolume(trade.getLongLastVolume());
            setBuyAmount(trade.getDoubleLastValue());
            setBuyContracts(Integer.parseInt(trade.getNumber()));

            setSellVolume(0);
            setSellAmount(0);
            setSellContracts(0);
        }

        setTime(trade.getTime());
        setDate(trade.getDate());
        // Must run after both sides are set. Only one side is non-zero, so a sell of 5000 gives
        // -5000 and a buy of 5000 gives 5000.
        setLiquidityNet(getBuyAmount()-getSellAmount());
        setLiquidityPercentage(buyShare());
        setLastValue(trade.getLastValue());


    }

    /** The buy amount's share of both amounts in percent; 0 when both amounts are 0. */
    public float buyShare() {
        // For example, buy 300 and sell 100 give a total of 400 and a share of 300/400*100 = 75.
        // For a single trade the share is 100 for a buy with a non-zero amount and 0 for a sell.
        double totalAmount = getSellAmount()+getBuyAmount();
        return totalAmount==0 ? 0 : (float) (getBuyAmount()/totalAmount*100);
    }


    public long getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(long sellVolume) {
        this.sellVolume = sellVolume;
    }

    public double getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(double sellAmount) {
        this.sellAmount = sellAmount;
    }

    public int getSellContracts() {
        return sellContracts;
    }

    public void setSellContracts(int sellContracts) {
        this.sellContracts = sellContracts;
    }

    public long getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(long buyVolume) {
        this.buyVolume = buyVolume;
    }

    public double getBuyAmount() {
        return buyAmount;
    }

    public void setBuyAmount(double buyAmount) {
        this.buyAmount = buyAmount;
    }

    public int getBuyContracts() {
        return buyContracts;
    }

    public void setBuyContracts(int buyContracts) {
        this.buyContracts = buyContracts;
    }

    public double getLiquidityNet() {
        return liquidityNet;
    }

    public void setLiquidityNet(double liquidityNet) {
        this.liquidityNet = liquidityNet;
    }

    public float getLiquidityPercentage() {
        return liquidityPercentage;
    }

    public void setLiquidityPercentage(float liquidityPercentage) {
        this.liquidityPercentage = liquidityPercentage;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }
}
