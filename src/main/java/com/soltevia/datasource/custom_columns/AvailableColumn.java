package com.soltevia.datasource.custom_columns;

/**
 * This class is represents the data structure of each column needed for the custom columns list
 */

public class AvailableColumn {

    /**
     * Boxed, so it stays null when constructed with null and unboxing getChecked then throws;
     * setChecked always stores a non-null value.
     */
    private Boolean checked;
    private IColumnType columnType;

    public AvailableColumn(Boolean checked, IColumnType columnType) {
        this.checked = checked;
        this.columnType = columnType;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public IColumnType getColumnType() {
        return columnType;
    }
}
