/*
 * Text and text-color setters shared by the table's cell views.
 */
package com.soltevia.ui.custom_columns;

public interface Cell {

  void setText(String text);

  void setTextColor(int color);
}
