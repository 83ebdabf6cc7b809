package com.soltevia.datasource.custom_columns;

/**
 * This is interface represents the base class for all column types
 */

public interface IColumnType {
    /**
     * Returns the column's key, which is kept separate from any display label.
     */
    String getValue();
}
