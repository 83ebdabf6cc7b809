/*
 * Supplies the fixed first column's rows, reusing a FixedColumnRowView when the list hands one
 * back and refilling it from the trade object at that position.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.ArrayList;

/**
 * Rows of the fixed first column of the custom columns market watch, one per trade object.
 */
public class FixedColumnAdapter extends ArrayAdapter<TradeObject> {

  private final Context context;
  private final ArrayList<TradeObject> tradeObjects;

  public FixedColumnAdapter(Context context, ArrayList<TradeObject> tradeObjects) {
    super(context, 0, tradeObjects);
    this.context = context;
    this.tradeObjects = tradeObjects;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    // Views handed back for reuse were made here, so the cast below holds.
    if (view == null) {
      view = new FixedColumnRowView(context);
    }
    ((FixedColumnRowView) view).viewData(tradeObjects.get(position));
    return view;
  }
}
