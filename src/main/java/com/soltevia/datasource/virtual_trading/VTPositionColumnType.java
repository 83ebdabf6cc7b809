/*
 * Defines the columns a positions table can show, each with a stored key, a category and a
 * localized header from toString. getFromValue maps a stored key back to its column.
 * getCategoryColumns and getDefaultColumns fill one shared static list and return it, so each call
 * replaces what the previous call returned.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.IColumnCategory;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;

public enum VTPositionColumnType implements IColumnType
{
    QUANTITY("quantity", CustomColumnType.POSITIONS_COLUMNS),
    AVAILABLE_QUANTITY("availableQuantity", CustomColumnType.POSITIONS_COLUMNS),
    AVERAGE_COST("averageCost", CustomColumnType.POSITIONS_COLUMNS),
    COST("cost", CustomColumnType.POSITIONS_COLUMNS),
    /**
     * CURRENT_PRICE is stored under the key "lasttradeprice", not a name derived from the
     * constant, so saved keys must match it exactly.
     */
    CURRENT_PRICE("lasttradeprice", CustomColumnType.POSITIONS_COLUMNS),
    CURRENT_VALUE("currentValue", CustomColumnType.POSITIONS_COLUMNS),
    PROFIT_LOSS("profitLoss", CustomColumnType.POSITIONS_COLUMNS);

    /**
     * Both list methods return this list by reference; copy a result before calling either method
     * again.
     */
    private static ArrayList<IColumnType> categoryColumnsList = new ArrayList<>();
    private final String value;
    private IColumnCategory category;

    VTPositionColumnType(String value, IColumnCategory category)
    {
        this.value = value;
        this.category = category;
    }

    @Override
    public String toString()
    {
        // Each of the seven constants has a case, so the throw is reached only if a new constant
        // lacks one.
        switch (this)
        {
            case QUANTITY:
                return MainActivity.getAppContext().getResources().getString(R.string.the_quantity);
            case AVAILABLE_QUANTITY:
                return MainActivity.getAppContext().getResources().getString(R.string.vt_available_quantity);
            case AVERAGE_COST:
                return MainActivity.getAppContext().getResources().getString(R.string.average_cost);
            case COST:
                return MainActivity.getAppContext().getResources().getString(R.string.vt_cost);
            case CURRENT_PRICE:
                return MainActivity.getAppContext().getResources().getString(R.string.curr_price);
            case CURRENT_VALUE:
                return MainActivity.getAppContext().getResources().getString(R.string.curr_value);
            case PROFIT_LOSS:
                return MainActivity.getAppContext().getResources().getString(R.string.profit_loss);
        }

        throw new IllegalArgumentException();
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Exact, case-sensitive match; returns null for an unknown or null key.
     */
    public static VTPositionColumnType getFromValue(String value)
    {
        for (VTPositionColumnType type : VTPositionColumnType.values())
        {
            if (type.value.equals(value))
                return type;
        }
        return null;
    }

    /**
     * All constants are in POSITIONS_COLUMNS, so that category returns all seven in declaration
     * order and any other category returns an empty list.
     */
    public static ArrayList<IColumnType> getCategoryColumns(CustomColumnType customColumnType)
    {
        categoryColumnsList.clear();
        for (VTPositionColumnType type : VTPositionColumnType.values())
        {
            if (type.category == customColumnType)
                categoryColumnsList.add(type);
        }

        return categoryColumnsList;
    }

    /**
     * Same columns in the same order as the declaration, built without filtering by category.
     */
    public static ArrayList<IColumnType> getDefaultColumns() {
        categoryColumnsList.clear();
        categoryColumnsList.add(QUANTITY);
        categoryColumnsList.add(AVAILABLE_QUANTITY);
        categoryColumnsList.add(AVERAGE_COST);
        categoryColumnsList.add(COST);
        categoryColumnsList.add(CURRENT_PRICE);
        categoryColumnsList.add(CURRENT_VALUE);
        categoryColumnsList.add(PROFIT_LOSS);
        return categoryColumnsList;
    }
}
