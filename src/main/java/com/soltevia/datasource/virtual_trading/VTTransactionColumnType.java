/*
 * Maps the six columns of the virtual trading transactions table to their stored keys and
 * localized header labels. It also hands out default and per-category column lists. All six
 * constants carry CustomColumnType.TRANSACTIONS_COLUMNS as their category, so both list methods
 * currently return the same six columns. Those lists come from one static ArrayList that each call
 * clears and refills.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.IColumnCategory;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;

public enum VTTransactionColumnType implements IColumnType {

    TRANSACTION_TYPE("transactionType", CustomColumnType.TRANSACTIONS_COLUMNS),
    TRANSACTION_DATE("transactionDate", CustomColumnType.TRANSACTIONS_COLUMNS),
    TRANSACTION_QUANTITY("transactionQuantity", CustomColumnType.TRANSACTIONS_COLUMNS),
    TRANSACTION_VALUE("transactionValue", CustomColumnType.TRANSACTIONS_COLUMNS),
    ACCOUNT_BALANCE("accountBalance", CustomColumnType.TRANSACTIONS_COLUMNS),
    EXEC_PRICE("execPrice", CustomColumnType.TRANSACTIONS_COLUMNS);

    /**
     * Stored key for the column; getFromValue matches on it and getValue returns it.
     */
    private final String value;
    IColumnCategory columnCategory;

    VTTransactionColumnType(String value, IColumnCategory columnCategory) {
        this.columnCategory = columnCategory;
        this.value = value;
    }

    /**
     * Looks up the header label in the app's string resources, so MainActivity's app context must
     * already exist. The default branch can't be reached, since every constant has its own case.
     */
    public String toString() {
        switch (this) {
            case TRANSACTION_TYPE:
                return MainActivity.getAppContext().getResources()
                        .getString(R.string.transaction_type);
            case TRANSACTION_QUANTITY:
                return MainActivity.getAppContext().getResources()
                        .getString(R.string.the_quantity);
            case TRANSACTION_VALUE:
                return MainActivity.getAppContext().getResources()
                        .getString(R.string.curr_value);
            case TRANSACTION_DATE:
                return MainActivity.getAppContext().getResources()
                        .getString(R.string.transaction_date);
            case ACCOUNT_BALANCE:
                return MainActivity.getAppContext().getResources()
                        .getString(R.string.ar_zag_balance);
            case EXEC_PRICE:
                return MainActivity.getAppContext().getResources()
                        .getString(R.string.vt_execution_price);
            default:
                throw new RuntimeException("Invalid Column type");
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Linear scan over all constants with an exact, case-sensitive match. An unknown key or a null
     * key returns null.
     */
    public static VTTransactionColumnType getFromValue(String value) {
        for (VTTransactionColumnType type : VTTransactionColumnType.values())
            if (type.value.equals(value))
                return type;
        return null;
    }

    /**
     * One list shared by getDefaultColumns and getCategoryColumns. Each call clears and refills it
     * and returns the same object, so a list a caller still holds changes when either method runs
     * again; copy it to keep it.
     */
    private static ArrayList<IColumnType> categoryColumnsList = new ArrayList<>();

    /**
     * The returned order sets the default column order: type, date, quantity, value, balance,
     * execution price.
     */
    public static ArrayList<IColumnType> getDefaultColumns() {
        categoryColumnsList.clear();
        categoryColumnsList.add(TRANSACTION_TYPE);
        categoryColumnsList.add(TRANSACTION_DATE);
        categoryColumnsList.add(TRANSACTION_QUANTITY);
        categoryColumnsList.add(TRANSACTION_VALUE);
        categoryColumnsList.add(ACCOUNT_BALANCE);
        categoryColumnsList.add(EXEC_PRICE);
        return categoryColumnsList;
    }

    public static ArrayList<IColumnType> getCategoryColumns(CustomColumnType columnType) {
        categoryColumnsList.clear();
        for (VTTransactionColumnType type : VTTransactionColumnType.values()) {
            // Compares categories by reference. Passing TRANSACTIONS_COLUMNS gives all six
            // constants in declaration order, and any other category gives an empty list.
            if (type.columnCategory == columnType)
                categoryColumnsList.add(type);
        }
        return categoryColumnsList;
    }
    
}
