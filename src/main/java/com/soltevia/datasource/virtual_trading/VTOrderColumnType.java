/*
 * Defines the columns an orders table can show, each with a stored key, a category and a localized
 * header from toString. getFromValue turns a stored key back into its column. getCategoryColumns
 * and getDefaultColumns both fill one shared static list and return it, so each call overwrites
 * the list the previous call returned.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.IColumnCategory;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;

public enum VTOrderColumnType implements IColumnType
{
    /**
     * The string is the stored key that getFromValue matches exactly and case-sensitively, so keys
     * such as "Number" and "exec_date" must stay as written; every constant here is in
     * ORDERS_COLUMNS.
     */
    NUMBER("Number", CustomColumnType.ORDERS_COLUMNS),
    STATUS("status", CustomColumnType.ORDERS_COLUMNS),
    EXECUTION("exec", CustomColumnType.ORDERS_COLUMNS),
    CREATE_DATE("createDate", CustomColumnType.ORDERS_COLUMNS),
    EXEC_DATE("exec_date", CustomColumnType.ORDERS_COLUMNS),
    ORDER_SIDE("orderSide", CustomColumnType.ORDERS_COLUMNS),
    QUANTITY("quantity", CustomColumnType.ORDERS_COLUMNS),
    PRICE("price", CustomColumnType.ORDERS_COLUMNS),
    EXEC_PRICE("execPrice", CustomColumnType.ORDERS_COLUMNS)
    ;

    /**
     * Both list methods clear and refill this list and return this same instance, so a caller that
     * keeps a result must copy it before either method runs again.
     */
    private static ArrayList<IColumnType> categoryColumnsList = new ArrayList<>();
    private final String value;
    /**
     * getCategoryColumns compares this by identity, which works because the category passed in is
     * an enum constant.
     */
    private IColumnCategory columnCategory;

    VTOrderColumnType(String value, IColumnCategory columnCategory)
    {
        this.value = value;
        this.columnCategory = columnCategory;
    }

    @Override
    public String toString()
    {
        // Every constant has a case, so the throw below is reached only if a constant is added
        // without a matching header here.
        switch (this)
        {

            case NUMBER:
                return MainActivity.getAppContext().getResources().getString(R.string.vt_number);
            case STATUS:
                return MainActivity.getAppContext().getResources().getString(R.string.vt_order_status);
            case EXECUTION:
                return MainActivity.getAppContext().getResources().getString(R.string.execution_type);
            case EXEC_DATE:
                return MainActivity.getAppContext().getResources().getString(R.string.execution_date);
            case ORDER_SIDE:
                return MainActivity.getAppContext().getResources().getString(R.string.vt_order_side);
            case QUANTITY:
                return MainActivity.getAppContext().getResources().getString(R.string.the_quantity);
            case PRICE:
                return MainActivity.getAppContext().getResources().getString(R.string.the_price);
            case EXEC_PRICE:
                return MainActivity.getAppContext().getResources().getString(R.string.vt_execution_price);
            case CREATE_DATE:
                return MainActivity.getAppContext().getResources().getString(R.string.creation_date);
        }

        throw new RuntimeException("Invalid Column type");
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Returns null for an unknown key and for null input, since equals(null) is false.
     */
    public static VTOrderColumnType getFromValue(String value)
    {
        for (VTOrderColumnType type : VTOrderColumnType.values())
        {
            if (type.value.equals(value))
            {
                return type;
            }
        }
        return null;
    }

    /**
     * All constants carry ORDERS_COLUMNS, so passing it yields all nine columns in declaration
     * order, NUMBER first; any other category yields an empty list.
     */
    public static ArrayList<IColumnType> getCategoryColumns(CustomColumnType customColumnType)
    {
        categoryColumnsList.clear();
        for (VTOrderColumnType type : VTOrderColumnType.values())
        {
            if (type.columnCategory == customColumnType)
                categoryColumnsList.add(type);
        }

        return categoryColumnsList;
    }

    /**
     * The order differs from declaration order: STATUS comes first and NUMBER fifth, and the list
     * is returned in this order.
     */
    public static ArrayList<IColumnType> getDefaultColumns() {
        categoryColumnsList.clear();
        categoryColumnsList.add(STATUS);
        categoryColumnsList.add(QUANTITY);
        categoryColumnsList.add(PRICE);
        categoryColumnsList.add(ORDER_SIDE);
        categoryColumnsList.add(NUMBER);
        categoryColumnsList.add(EXECUTION);
        categoryColumnsList.add(CREATE_DATE);
        categoryColumnsList.add(EXEC_DATE);
        categoryColumnsList.add(EXEC_PRICE);
        return categoryColumnsList;
    }
}
