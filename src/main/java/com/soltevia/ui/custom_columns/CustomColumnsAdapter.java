/*
 * Feeds rows of trade-object cells to a list, one CustomColumnsRow per row, all built with the
 * same column-type list. Rows are reused from convertView and rebound on every call with the row's
 * cells and its position.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.TradeObjectCell;

import java.util.ArrayList;

public class CustomColumnsAdapter extends ArrayAdapter<ArrayList<TradeObjectCell>> {

  private final Context context;
  /**
   * The same list is handed to every row this adapter creates.
   */
  private final ArrayList<IColumnType> marketWatchColumnTypes;
  /**
   * The same list given to the superclass; getView reads it by position.
   */
  private ArrayList<ArrayList<TradeObjectCell>> tradeObjectCellsList;

  public CustomColumnsAdapter(Context context,
      ArrayList<ArrayList<TradeObjectCell>> tradeObjectCellsList,
      ArrayList<IColumnType> marketWatchColumnTypes) {
    super(context, 0, tradeObjectCellsList);
    this.context = context;
    this.tradeObjectCellsList = tradeObjectCellsList;
    this.marketWatchColumnTypes = marketWatchColumnTypes;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      // Only newly created rows receive the column types; recycled rows keep the ones they were
      // built with.
      view = new CustomColumnsRow(context, marketWatchColumnTypes);
    }
    ((CustomColumnsRow) view).viewData(tradeObjectCellsList.get(position), position);
    return view;
  }
}
