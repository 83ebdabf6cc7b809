package com.soltevia.ui.custom_columns;

import android.content.Context;

import com.soltevia.datasource.custom_columns.IColumnType;

/**
 * Header row cell; it takes the width of its column type so it lines up with the data cells below.
 */
public class HeaderCell extends BaseCell {

  public HeaderCell(Context context, IColumnType columnType) {
    super(context, columnType);
  }
}
