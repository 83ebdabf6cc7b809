/*
 * Supplies a CategoryColumnsRowView for each available column in a list. A row is reused when the
 * list hands back a convertView, and each call rebinds the row to the column at its position.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.custom_columns.AvailableColumn;

import java.util.List;

public class CategoryColumnsAdapter extends ArrayAdapter<AvailableColumn> {

  private final Context context;
  private final List<AvailableColumn> availableColumnsList;

  public CategoryColumnsAdapter(Context context, List<AvailableColumn> availableColumnsList) {
    // Resource id 0, because getView builds its own rows instead of inflating a layout.
    super(context, 0, availableColumnsList);
    this.context = context;
    this.availableColumnsList = availableColumnsList;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      // A recycled view is cast without a check; only rows of this type are ever created here.
      view = new CategoryColumnsRowView(context);
    }
    ((CategoryColumnsRowView) view).viewData(availableColumnsList.get(position));
    return view;
  }
}
