/*
 * Lists the six groups that market watch columns fall into and gives each a localized label
 * through toString. The label is read from the app context's resources at each call rather than
 * fixed when the enum loads, so it follows the resources in effect at that time.
 */
package com.soltevia.ui.custom_columns;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.IColumnCategory;
import com.soltevia.ui.MainActivity;

/**
 * Groups of market watch columns, shown in the columns settings category combo box.
 */
public enum MarketWatchColumnCategory implements IColumnCategory {
    BASIC_COLUMNS,
    LIQUIDITY_COLUMNS,
    SUPPORT_RESISTANCE,
    BASIC_FINANCIAL_DATA,
    HISTORICAL_LOW_HIGH,
    INDEX_CALCULATION_DATA;

    /**
     * The combo box label.
     */
    @Override
    public String toString() {
        // With the six constants every case is covered; the default branch only matters if a
        // constant is added without a label here.
        switch (this) {
            case BASIC_COLUMNS:
                return MainActivity.getAppContext().getResources().getString(R.string.basic_columns);
            case LIQUIDITY_COLUMNS:
                return MainActivity.getAppContext().getResources().getString(R.string.liquidity_columns);
            case SUPPORT_RESISTANCE:
                return MainActivity.getAppContext().getResources().getString(R.string.support_resistance);
            case BASIC_FINANCIAL_DATA:
                return MainActivity.getAppContext().getResources().getString(R.string.basic_financial_data);
            case HISTORICAL_LOW_HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.historical_low_high);
            case INDEX_CALCULATION_DATA:
                return MainActivity.getAppContext().getResources().getString(R.string.index_calculation_data);
            default:
                throw new RuntimeException("Invalid column category");
        }
    }
}
