/*
 * Produces the display text for one cell of the virtual trading order, position or transaction
 * tables. Each constructor fills one source object and the column type; getValue chooses the
 * source by the column type's enum class and switches on its constant. A transaction cell can also
 * get an order through setVTOrder, which changes the text of its transaction type column.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.utils.NumericUtility;

/**
 * Represent a cell in the virtual trading order/position/transaction list
 *
 */
public class VTCell {

    /**
     * Only one of these three sources is set by a constructor; the other two stay null, except
     * that setVTOrder can add an order to a transaction cell.
     */
    private VTOrder vtOrder;
    private VTPosition vtPosition;
    private VTTransaction vtTransaction;
    private IColumnType columnType;

    public VTCell(VTOrder vtOrder, IColumnType columnType) {
        this.vtOrder = vtOrder;
        this.columnType = columnType;
    }

    public VTCell(VTPosition vtPosition, IColumnType columnType) {
        this.vtPosition = vtPosition;
        this.columnType = columnType;
    }

    public VTCell(VTTransaction vtTransaction, IColumnType columnType) {
        this.vtTransaction = vtTransaction;
        this.columnType = columnType;
    }

    /**
     * Return the value to be displayed for this cell
     * @return Cell value
     */
    public String getValue() {
        // Dispatch is by the column's enum class, so the column type must come from the same
        // family as the source passed to the constructor.
        if(columnType instanceof VTOrderColumnType) {
            return getOrderValue();
        }else if(columnType instanceof VTPositionColumnType) {
            return getPositionValue();
        }
        else {
            return getTransactionValue();
        }
    }

    private String getOrderValue() {
        // Columns without a case fall through to "-".
        switch ((VTOrderColumnType)columnType) {
            case NUMBER:
                return vtOrder.getOrderId();
            case ORDER_SIDE:
                return vtOrder.getVTOrderSide().toString();
            case QUANTITY:
                return vtOrder.getQuantity();
            case CREATE_DATE:
                return vtOrder.getCreationDate();
            case EXEC_DATE:
                return vtOrder.getExecutionDate();
            case PRICE:
                return vtOrder.getPrice();
            case STATUS:
                return vtOrder.getVTOrderStatusType().toString();
            case EXEC_PRICE:
                return vtOrder.getExecutionPrice();
            case EXECUTION:
                return vtOrder.getExecutionType().toString();
        }

        return "-";

    }

    private String getTransactionValue() {
        switch ((VTTransactionColumnType)columnType) {
            case TRANSACTION_TYPE:
                // Starts from the transaction action label and replaces it when an order is
                // linked.
                String transactionText = vtTransaction.getVtTransactionAction().toString();

                if(vtOrder != null) {
                    // With a linked order the text becomes side plus company name, for example a
                    // buy of some company, with the manual execution label appended in parentheses
                    // for MANUAL orders.
                    transactionText = vtOrder.getVTOrderSide().toString() + " " + vtOrder.getTradeObject().getFormattedCompanyName();

                    if(vtOrder.getExecutionType() == VTOrderExecution.MANUAL)
                    {
                        transactionText += " (" + VTOrderExecution.MANUAL.toString() + ")";
                    }
                }
                return transactionText;
            case TRANSACTION_VALUE:
                // Amount and balance are formatted with the same NumericUtility argument;
                // execution price uses a different one.
                return NumericUtility.GetDoubleValueFormat(vtTransaction.getAmount(), new int[]{3});
            case TRANSACTION_DATE:
                return vtTransaction.getTransactionDate();
            case TRANSACTION_QUANTITY:
                // The source holds the literal text "null" when the server had no quantity; it is
                // shown as "-".
                return vtTransaction.getQuantity().equals("null")?"-":vtTransaction.getQuantity();
            case ACCOUNT_BALANCE:
                return NumericUtility.GetDoubleValueFormat(vtTransaction.getBalance(),  new int[]{3});
            case EXEC_PRICE:
                // The literal "null" is checked before formatting, so it is never passed to the
                // number formatter.
                return vtTransaction.getExecPrice().equals("null")?"-":NumericUtility.GetDoubleValueFormat(vtTransaction.getExecPrice(), new int[]{2});

        }

        return "-";

    }

    private String getPositionValue() {
        switch ((VTPositionColumnType)columnType) {
            case AVERAGE_COST:
                return vtPosition.getAveragePrice();
            case COST:
                // Cost, current value and profit/loss go through the same formatter; average cost,
                // quantity and available quantity are returned as stored.
                return NumericUtility.GetDoubleValueFormat(vtPosition.getCost(),  new int[]{3});
            case QUANTITY:
                return vtPosition.getQuantity();
            case CURRENT_PRICE:
                // Current price is read live from the position's trade object, not stored on the
                // position.
                return vtPosition.getTradeObject().getLastTradePrice();
            case CURRENT_VALUE:
                return NumericUtility.GetDoubleValueFormat(vtPosition.getCurrentValue(),  new int[]{3});
            case PROFIT_LOSS:
                return NumericUtility.GetDoubleValueFormat(vtPosition.getProfitLoss(),  new int[]{3});
            case AVAILABLE_QUANTITY:
                return vtPosition.getAvailableQuantity();

        }

        return "-";
    }

    public boolean isColorByValue() {
        // True for exactly five columns: order quantity, side and status, position profit/loss and
        // transaction value; all others are not colored by their value.
        return columnType == VTOrderColumnType.QUANTITY || columnType == VTOrderColumnType.ORDER_SIDE
                || columnType == VTOrderColumnType.STATUS || columnType == VTPositionColumnType.PROFIT_LOSS
                || columnType == VTTransactionColumnType.TRANSACTION_VALUE;
    }

    public VTPosition getVtPosition() {
        return vtPosition;
    }

    public VTOrder getVtOrder() {
        return vtOrder;
    }

    public IColumnType getColumnType() {
        return columnType;
    }

    public VTTransaction getVtTransaction() {
        return vtTransaction;
    }

    /**
     * Links an order to a transaction cell; getTransactionValue uses it to build a richer
     * transaction type text.
     */
    public void setVTOrder(VTOrder vtOrder)
    {
        this.vtOrder = vtOrder;
    }
}
