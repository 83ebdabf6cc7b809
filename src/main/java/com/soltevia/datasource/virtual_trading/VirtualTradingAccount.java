/*
 * Holds the state of one virtual trading account: its fields from the server's account JSON plus
 * the order, position and transaction lists. VirtualTradingService fills those lists by swapping
 * in whole new lists through the setters, and the query methods below filter or sum them. Capital,
 * commission and trade prices are kept as strings and go through NumericUtility.DoubleValue when
 * used in arithmetic. getContentsMap and getNotificationMap build request bodies for the service's
 * POST calls.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualTradingAccount {

    private String accountName;
    private String capital;
    private String commission;
    private TradingCurrency currency;
    private String id;
    private Double purchasePower;
    /**
     * ordersList and ordersByIDMap are set independently; they only agree when a caller replaces
     * both together, as the service's loadOrdersList does.
     */
    private ArrayList<VTOrder> ordersList = new ArrayList<>();
    private HashMap<String, VTOrder> ordersByIDMap = new HashMap<>();
    private ArrayList<VTPosition> positionsList = new ArrayList<>();
    private ArrayList<VTTransaction> transactionList = new ArrayList<>();
    /**
     * Transactions in display order, set by the caller; fillTransactionBalance does not read this
     * list.
     */
    private ArrayList<VTTransaction> orderedTransactionsList = new ArrayList<>();

    public ArrayList<VTTransaction> getTransactionList() {
        return transactionList;
    }

    public HashMap<String, VTOrder> getOrdersByIDMap() {
        return ordersByIDMap;
    }

    public void setOrdersByIDMap(HashMap<String, VTOrder> ordersByIDMap) {
        this.ordersByIDMap = ordersByIDMap;
    }

    public void setTransactionList(ArrayList<VTTransaction> transactionList) {
        this.transactionList = transactionList;
    }

    public ArrayList<VTOrder> getOrdersList() {
        return ordersList;
    }

    public void setOrdersList(ArrayList<VTOrder> ordersList) {
        this.ordersList = ordersList;
    }

    public ArrayList<VTPosition> getPositionsList() {
        return positionsList;
    }

    public void setPositionsList(ArrayList<VTPosition> positionsList) {
        this.positionsList = positionsList;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public TradingCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(TradingCurrency currency) {
        this.currency = currency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getPurchasePower() {
        return purchasePower;
    }

    public void setPurchasePower(Double purchasePower) {
        this.purchasePower = purchasePower;
    }

    /**
     * Reads only the first element of the array. An empty array returns false and leaves every
     * field unchanged. A missing key, or a purchase_power that isn't numeric, throws a
     * JSONException that is rethrown as a RuntimeException; fields set before the failing key keep
     * their new values.
     */
    public boolean parsJsonData(JSONArray response) {
        try {
            if (response.length() == 0)
                return false;
            JSONObject jsonObject = response.getJSONObject(0);
            setAccountName(jsonObject.getString("name"));
            setCapital(jsonObject.getString("capital"));
            setCommission(jsonObject.getString("commission"));
            setCapital(jsonObject.getString("capital"));
            setCurrency(TradingCurrency.getCurrencyFromKey(jsonObject.getString("currency")));
            setId(jsonObject.getString("id"));
            setPurchasePower(jsonObject.getDouble("purchase_power"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Request body for creating an account. The currency must be set beforehand, because
     * getCurrency().getServerKey() is called without a null check. The language code is lowercased
     * before it is sent.
     */
    public Map<String, Object> getContentsMap() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("language", SharedPreferencesUtils.getLanguage().getLinkLanguage().toLowerCase());
        hashMap.put("capital", getCapital());
        hashMap.put("commission", getCommission());
        hashMap.put("currency", getCurrency().getServerKey());
        hashMap.put("name", getAccountName());
        return hashMap;
    }

    public Map<String, Object> getNotificationMap() {
        Map<String, Object> hashMap = new HashMap<>();
        Map<String, Object> paramsHashMap = new HashMap<>();
        paramsHashMap.put("method_param", "True-0");
        paramsHashMap.put("method_type", "MOBILE");
        // The notifications entry is a one-element set holding a single parameter map.
        hashMap.put("notifications", Collections.singleton(paramsHashMap));
        return hashMap;
    }

    /**
     * Returns the first position whose trade object's formatted symbol equals the argument
     * exactly, or null if none matches.
     */
    public VTPosition getPositionBySymbol(String symbol) {
        for (VTPosition vtPosition : positionsList) {
            if (vtPosition.getTradeObject().getSymbolFormatted().equals(symbol)) {
                return vtPosition;
            }
        }
        return null;
    }

    /**
     * Market value of all positions: last trade price times quantity, summed. For example,
     * positions of 3 at 10 and 4 at 5 give 30 + 20 = 50. With no positions the result is 0.
     */
    public double getTotalCurrentCost() {
        double sum = 0;
        for (VTPosition vtPosition : positionsList) {
            sum += NumericUtility.DoubleValue(vtPosition.getTradeObject().getLastTradePrice()) * vtPosition.getDoubleQuantity();
        }
        return sum;
    }

    public double getTotalValue() {
        // Capital is parsed from its string form and added to the positions' market value.
        return getTotalCurrentCost() + NumericUtility.DoubleValue(getCapital());
    }

    /**
     * Filters by status first, then by period unless the period is ALL. With status All and period
     * ALL, the caller gets the account's own ordersList rather than a copy.
     */
    public ArrayList<VTOrder> getOrdersList(VTOrderStatusType vtOrderStatusType, VTPeriod vtPeriod) {
        ArrayList<VTOrder> vtOrders = getOrdersListByStatusType(vtOrderStatusType);
        if (vtPeriod != VTPeriod.ALL) {
            vtOrders = VirtualTradingAccount.this.getFilteredOrdersByPeriod(vtOrders, vtPeriod);
        }
        return vtOrders;
    }

    private ArrayList<VTOrder> getOrdersListByStatusType(VTOrderStatusType vtOrderStatusType) {
        if (vtOrderStatusType == VTOrderStatusType.All)
            return ordersList;
        ArrayList<VTOrder> arrayList = new ArrayList<>();
        for (VTOrder vtOrder : ordersList) {
            if (vtOrder.getVTOrderStatusType() == vtOrderStatusType)
                arrayList.add(vtOrder);
        }
        return arrayList;
    }

    /**
     * Builds a new list of the orders whose creation date the period accepts, keeping the input
     * order.
     */
    public ArrayList<VTOrder> getFilteredOrdersByPeriod(ArrayList<VTOrder> vtOrdersList, VTPeriod vtPeriod) {
        ArrayList<VTOrder> filteredOrders = new ArrayList<>();
        for (VTOrder vtOrder : vtOrdersList) {
            if (vtPeriod.isMatching(vtOrder.getCreationDate()))
                filteredOrders.add(vtOrder);
        }
        return filteredOrders;
    }

    /**
     * Both status and side must match; a status of All matches nothing here, since no filtering
     * shortcut applies.
     */
    public ArrayList<VTOrder> getOrdersList(VTOrderStatusType vtOrderStatusType, VTOrderSide vTOrderSide) {
        ArrayList<VTOrder> filteredOrders = new ArrayList<>();
        for (VTOrder vtOrder : ordersList) {
            if (vtOrder.getVTOrderStatusType() == vtOrderStatusType
                    && vtOrder.getVTOrderSide() == vTOrderSide)
                filteredOrders.add(vtOrder);
        }
        return filteredOrders;
    }

    /**
     * Keeps a running balance from zero over transactionList in its current order, so the list
     * must be oldest first. DEBIT and BUY_MANUAL subtract and every other action, including null, adds. For
     * example, CREDIT 1000 then DEBIT 200 gives balances 1000 and 800.
     */
    public void fillTransactionBalance() {
        double currBalance = 0;
        for (VTTransaction transaction : transactionList) {
            if (transaction.getVtTransactionAction() == VtTransactionAction.DEBIT || transaction.getVtTransactionAction() == VtTransactionAction.BUY_MANUAL) {
                currBalance -= NumericUtility.DoubleValue(transaction.getAmount());
            } else {
                currBalance += NumericUtility.DoubleValue(transaction.getAmount());
            }
            transaction.setBalance(currBalance);
        }
    }

    /**
     * Looks up the map rather than the list, so it only finds orders after the map has been
     * filled; an unknown id gives null.
     */
    public VTOrder getOrderByID(String orderId) {
        return getOrdersByIDMap().get(orderId);
    }

    public void setOrderdTransactionList(ArrayList<VTTransaction> transactionList) {
        this.orderedTransactionsList = transactionList;
    }

    public ArrayList<VTTransaction> getOrderedTransactionsList() {
        return orderedTransactionsList;
    }

    public ArrayList<VTOrder> getOrdersList(TradeObject tradeObject) {
        ArrayList<VTOrder> filteredList = new ArrayList<>();
        for (VTOrder vtOrder : ordersList) {
            // Reference comparison: an order matches only if it holds the same TradeObject
            // instance, such as the one taken from the shared symbol map during parsing.
            if (vtOrder.getTradeObject() == tradeObject)
                filteredList.add(vtOrder);
        }
        return filteredList;
    }

    /**
     * Matches by equals and returns the account's own instance rather than the argument.
     */
    public VTOrder getEqualedVtOrder(VTOrder orderRowObject) {
        for (VTOrder vtOrder : ordersList) {
            if (vtOrder.equals(orderRowObject))
                return vtOrder;
        }
        return null;
    }

    public ArrayList<VTPosition> getPositionsList(TradeObject tradeObject) {
        ArrayList<VTPosition> filteredList = new ArrayList<>();
        for (VTPosition vtPosition : positionsList) {
            // Same reference comparison as for orders: only the identical TradeObject instance
            // matches.
            if (vtPosition.getTradeObject() == tradeObject)
                filteredList.add(vtPosition);
        }
        return filteredList;
    }
}
