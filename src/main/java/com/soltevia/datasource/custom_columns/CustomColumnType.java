package com.soltevia.datasource.custom_columns;

/**
 * This enum represents the types of the columns that need to be custom by the user
 */

public enum CustomColumnType implements IColumnCategory {
    /**
     * Implementing the empty IColumnCategory marker lets these constants be typed as a column
     * category.
     */
    MARKET_WATCH_CUSTOM_COLUMNS, ORDERS_COLUMNS,
    POSITIONS_COLUMNS, TRANSACTIONS_COLUMNS
}
