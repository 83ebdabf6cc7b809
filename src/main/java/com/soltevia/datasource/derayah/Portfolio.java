/*
 * Holds one trading portfolio, identified by its number, with the positions and orders attached to
 * it, and derives summary figures from those lists. fromJSONArray builds portfolios from a server
 * array through fromJSONObject, which sets only the name and number. Positions and orders are
 * added afterwards through the lists returned by the getters. The totals and counts scan those
 * lists on every call without caching.
 */
package com.soltevia.datasource.derayah;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Portfolio implements Serializable {

    private String portfolioName, portfolioNumber;
    /**
     * Changed in place by callers through getPositionArrayList; nothing in this class adds to it.
     */
    private ArrayList<Position> positionArrayList = new ArrayList<>();
    private ArrayList<Order> orderArrayList = new ArrayList<>();

    public String getPortfolioName() {
        return portfolioName;
    }

    public void setPortfolioName(String portfolioName) {
        this.portfolioName = portfolioName;
    }

    public String getPortfolioNumber() {
        return portfolioNumber;
    }

    public void setPortfolioNumber(String portfolioNumber) {
        this.portfolioNumber = portfolioNumber;
    }

    /**
     * Reads PortfolioName and PortfolioNumber; a missing key makes getString throw JSONException,
     * which passes to the caller.
     */
    public static Portfolio fromJSONObject(JSONObject jsonObject) throws JSONException {
        Portfolio portfolio = new Portfolio();
        String portfolioName = jsonObject.getString("PortfolioName");
        String portfolioNumber = jsonObject.getString("PortfolioNumber");
        portfolio.setPortfolioName(portfolioName);
        portfolio.setPortfolioNumber(portfolioNumber);

        return portfolio;
    }

    /**
     * Keeps the array's order; if any element fails, the exception propagates and no partial list
     * is returned.
     */
    public static List<Portfolio> fromJSONArray(JSONArray jsonArray) throws JSONException {
        List<Portfolio> portfolioList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Portfolio portfolio = Portfolio.fromJSONObject(jsonObject);
            portfolioList.add(portfolio);
        }
        return portfolioList;
    }


    public ArrayList<Position> getPositionArrayList() {
        return positionArrayList;
    }

    public ArrayList<Order> getOrderArrayList() {
        return orderArrayList;
    }

    /**
     * Returns the first position whose formatted symbol equals the argument, or null when none
     * matches or the list is empty.
     */
    public Position getPositionBySymbol(String symbol){
        for (Position position : positionArrayList) {
            if(position.getSymbol().equals(symbol))
                return position;
        }
        return null;
    }
    @Override
    public String toString() {
        return portfolioName;
    }

    /**
     * Identity rests on portfolioNumber alone, so two portfolios with the same number but
     * different names or contents are equal. Both equals and hashCode need portfolioNumber to be
     * set, since they call methods on it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Portfolio portfolio = (Portfolio) o;

        return portfolioNumber.equals(portfolio.portfolioNumber);
    }

    @Override
    public int hashCode() {
        return portfolioNumber.hashCode();
    }

    /**
     * Sums each position's raw total cost; an empty portfolio gives 0.0.
     */
    public double getTotalCost(){
        double totalCost = 0.0;
        for (Position position : positionArrayList) {
            totalCost += position.getDoubleTotalCost();
        }
        return totalCost;
    }
    public double getTotalCurrentCost(){
        double totalCost = 0.0;
        for (Position position : positionArrayList) {
            totalCost += position.getDoubleCurrentCost();
        }
        return totalCost;
    }
    /**
     * Counts BUY orders whose status is exactly Executed or PartiallyExecuted; other executed
     * states such as FullyExecutedInternetOrder are not counted. Each order needs a non-null type
     * and status because equals is called on them. The count is returned as a decimal string, so
     * two matches give "2".
     */
    public String getTotalExecutedBuyOrders(){
        int total = 0;
        for(Order order : orderArrayList){
            if(order.getOrderType().equals(OrderType.BUY)){
                if(order.getOrderStatus().equals(OrderStatus.Executed)||
                        order.getOrderStatus().equals(OrderStatus.PartiallyExecuted)){
                    total++;
                }
            }
        }
        return String.valueOf(total);
    }
    public String getTotalExecutedSellOrders(){
        int total = 0;
        for(Order order : orderArrayList){
            if(order.getOrderType().equals(OrderType.SELL)){
                if(order.getOrderStatus().equals(OrderStatus.Executed)||
                        order.getOrderStatus().equals(OrderStatus.PartiallyExecuted)){
                    total++;
                }
            }
        }
        return String.valueOf(total);
    }
    /**
     * PartiallyExecuted is counted both here and in the executed totals, so one order can appear
     * in both figures.
     */
    public String getTotalPendingBuyOrders(){
        int total = 0;
        for(Order order : orderArrayList){
            if(order.getOrderType().equals(OrderType.BUY)){
                if(order.getOrderStatus().equals(OrderStatus.OPEN)||
                        order.getOrderStatus().equals(OrderStatus.DEFAULT_OPEN)||
                        order.getOrderStatus().equals(OrderStatus.PartiallyExecuted)){
                    total++;
                }
            }
        }
        return String.valueOf(total);
    }
    public String getTotalPendingSellOrders(){
        int total = 0;
        for(Order order : orderArrayList){
            if(order.getOrderType().equals(OrderType.SELL)){
                if(order.getOrderStatus().equals(OrderStatus.OPEN)||
                        order.getOrderStatus().equals(OrderStatus.DEFAULT_OPEN)||
                        order.getOrderStatus().equals(OrderStatus.PartiallyExecuted)){
                    total++;
                }
            }
        }
        return String.valueOf(total);
    }
    /**
     * Counts distinct formatted symbols, so positions AAA, BBB and AAA give 2.
     */
    public int getNumberOfCompaniesInPortfolio(){
        Set<String> symbols = new HashSet<>();
        for (Position position : positionArrayList)
            symbols.add(position.getSymbol());
        return symbols.size();
    }
}
