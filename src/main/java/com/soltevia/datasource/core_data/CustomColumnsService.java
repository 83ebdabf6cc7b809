/*
 * Supplies default and saved column sets for the market watch table and for the order, position
 * and transaction column types of the virtual_trading package. Saved selections are kept per
 * CustomColumnType as comma-joined column values in shared preferences. saveSettings writes them
 * and columnsFromString parses them back.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.MarketWatchColumnType;
import com.soltevia.datasource.virtual_trading.VTOrderColumnType;
import com.soltevia.datasource.virtual_trading.VTPositionColumnType;
import com.soltevia.datasource.virtual_trading.VTTransactionColumnType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomColumnsService {

    /**
     * Each default list is copied into a new ArrayList, so the caller can change it without
     * touching the source list. A type without a branch gets an empty list.
     */
    public ArrayList<IColumnType> defaultColumns(CustomColumnType columnType) {
        if (columnType == CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS) {
            return new ArrayList<>(MarketWatchColumnType.getDefaultColumns());
        } else if (columnType == CustomColumnType.ORDERS_COLUMNS) {
            return new ArrayList<>(VTOrderColumnType.getDefaultColumns());
        } else if (columnType == CustomColumnType.POSITIONS_COLUMNS) {
            return new ArrayList<>(VTPositionColumnType.getDefaultColumns());
        } else if (columnType == CustomColumnType.TRANSACTIONS_COLUMNS) {
            return new ArrayList<>(VTTransactionColumnType.getDefaultColumns());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Null means nothing was saved for this type and falls back to the defaults. An empty string
     * means the user cleared every column and returns an empty list.
     */
    public ArrayList<IColumnType> selectedSavedColumns(CustomColumnType columnType) {
        String selectedColumnsTypesString = SharedPreferencesUtils.getCustomColumns(columnType);
        if (selectedColumnsTypesString == null) {
            return this.defaultColumns(columnType);
        } else if (selectedColumnsTypesString.equals("")) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(this.columnsFromString(selectedColumnsTypesString, columnType));
        }
    }

    /**
     * Joins each column's getValue with commas; for example, two columns valued "a" and "b" are
     * stored as "a,b". An empty list stores "", which is read back as no columns.
     */
    public void saveSettings(ArrayList<IColumnType> selectedColumnsTypes, CustomColumnType columnType) {
        StringBuilder sb = new StringBuilder();
        Iterator<IColumnType> iter = selectedColumnsTypes.iterator();
        if (iter.hasNext()) {
            sb.append(iter.next().getValue());
            while (iter.hasNext()) {
                sb.append(",");
                sb.append(iter.next().getValue());
            }
        }
        SharedPreferencesUtils.setCustomColumns(sb.toString(), columnType);
    }

    /**
     * Each comma-separated value is resolved by the getFromValue of the enum that matches
     * columnType, keeping the saved order. For a type with no case nothing is added, so the result
     * is empty.
     */
    private List<IColumnType> columnsFromString(String savedSettings, CustomColumnType columnType) {
        String[] tags = savedSettings.split(",");
        List<IColumnType> result = new ArrayList<>();
        for (String tagString : tags) {
            switch (columnType) {
                case MARKET_WATCH_CUSTOM_COLUMNS:
                    result.add(MarketWatchColumnType.getFromValue(tagString));
                    break;
                case ORDERS_COLUMNS:
                    result.add(VTOrderColumnType.getFromValue(tagString));
                    break;
                case POSITIONS_COLUMNS:
                    result.add(VTPositionColumnType.getFromValue(tagString));
                    break;
                case TRANSACTIONS_COLUMNS:
                    result.add(VTTransactionColumnType.getFromValue(tagString));
                    break;
                default:
                    break;
            }
        }
        return result;
    }

}
