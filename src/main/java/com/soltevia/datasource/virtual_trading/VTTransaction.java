/*
 * Holds one trade transaction read from JSON. Most fields are kept as the server's strings, while
 * the order type and transaction action become enums, the id is also kept as a long, and the
 * transaction date is cut to its part before the first space. parsJsonData sets the fields in a
 * fixed order and stops at the first failure, so it can return a partly filled object. balance is
 * never read from JSON and stays 0 until setBalance is called.
 */
package com.soltevia.datasource.virtual_trading;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public class VTTransaction implements IVtOrderPositon
{
    private String amount;
    private String creationDate;
    private String execPrice;
    private String id;
    /**
     * Numeric form of id, filled only by setId; it is 0 until then.
     */
    private long longId;
    private String marketSymbol;
    private VTOrderExecution orderExecution;
    private String quantity;
    private String symbol;
    private String tradingAccountId;
    private String tradingOrderId;
    private VtTransactionAction vtTransactionAction;
    private String transactionDate;
    private String updateDate;
    private double balance;

    public static VTTransaction parsJsonData(JSONObject jsonObject)
    {
        VTTransaction vtTransaction = new VTTransaction();
        try
        {
            vtTransaction.setAmount(jsonObject.getString("amount"));
            vtTransaction.setCreationDate(jsonObject.getString("created_at"));
            vtTransaction.setExecPrice(jsonObject.getString("execution_price"));
            vtTransaction.setId(jsonObject.getString("id"));
            vtTransaction.setMarketSymbol(jsonObject.getString("market"));
            // fromServerAPI returns null for any order type other than LIMIT, MARKET, MANUAL or
            // STOP, so orderExecution can be null without any exception.
            vtTransaction.setOrderExecution(VTOrderExecution.fromServerAPI(jsonObject.getString("order_type")));
            vtTransaction.setQuantity(jsonObject.getString("quantity"));
            vtTransaction.setSymbol(jsonObject.getString("symbol"));
            vtTransaction.setTradingAccountId(jsonObject.getString("trading_account_id"));
            vtTransaction.setTradingOrderId(jsonObject.getString("trading_order_id"));
            vtTransaction.setVtTransactionAction(VtTransactionAction.getFromKey(jsonObject.getString("transaction_action")));
            // Keeps the text before the first space, so a date followed by a time keeps only the
            // date; a value with no space is kept whole.
            vtTransaction.setTransactionDate(jsonObject.getString("transaction_date").split(" ")[0]);
            vtTransaction.setUpdateDate(jsonObject.getString("updated_at"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return vtTransaction;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getExecPrice() {
        return execPrice;
    }

    public void setExecPrice(String execPrice) {
        this.execPrice = execPrice;
    }

    public String getId() {
        return id;
    }

    public long getLongId() {
        return longId;
    }

    public void setId(String id) {
        this.id = id;
        // id is stored before parsing, so a non-numeric id still sets id but leaves longId
        // unchanged and throws NumberFormatException; a null id throws as well.
        this.longId = Long.parseLong(id);
    }

    public String getMarketSymbol() {
        return marketSymbol;
    }

    public void setMarketSymbol(String marketSymbol) {
        this.marketSymbol = marketSymbol;
    }

    public VTOrderExecution getOrderExecution() {
        return orderExecution;
    }

    public void setOrderExecution(VTOrderExecution orderExecution) {
        this.orderExecution = orderExecution;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTradingAccountId() {
        return tradingAccountId;
    }

    public void setTradingAccountId(String tradingAccountId) {
        this.tradingAccountId = tradingAccountId;
    }

    public String getTradingOrderId() {
        return tradingOrderId;
    }

    public void setTradingOrderId(String tradingOrderId) {
        this.tradingOrderId = tradingOrderId;
    }

    public VtTransactionAction getVtTransactionAction() {
        return vtTransactionAction;
    }

    public void setVtTransactionAction(VtTransactionAction vtTransactionAction) {
        this.vtTransactionAction = vtTransactionAction;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
