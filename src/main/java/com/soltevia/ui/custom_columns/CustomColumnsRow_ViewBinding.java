/*
 * Binds a CustomColumnsRow by finding its row layout in the source view and resolving seven colors
 * from the source's context into the target's fields, all at construction. unbind releases only
 * the row view, and the color ints stay on the target. A second unbind throws because the first
 * one clears the target reference.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class CustomColumnsRow_ViewBinding implements Unbinder {
  private CustomColumnsRow target;

  /**
   * Searches the target itself for the bound views.
   */
  public CustomColumnsRow_ViewBinding(CustomColumnsRow target) {
    this(target, target);
  }

  public CustomColumnsRow_ViewBinding(CustomColumnsRow target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a LinearLayout; the quoted text names
    // the field in that error.
    target.row = Utils.findRequiredViewAsType(source, R.id.custom_columns_row_layout, "field 'row'", LinearLayout.class);

    Context context = source.getContext();
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.highlightRedColor = ContextCompat.getColor(context, R.color.red_color_highlight);
    target.highlightGreenColor = ContextCompat.getColor(context, R.color.green_color_highlight);
    target.companyBackColor = ContextCompat.getColor(context, R.color.market_watch_cell_background_color);
    target.sectorBackColor = ContextCompat.getColor(context, R.color.market_watch_sector_row_background_color);
    target.selectionColor = ContextCompat.getColor(context, R.color.grid_row_selection_color);
  }

  @Override
  public void unbind() {
    CustomColumnsRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.row = null;
  }
}
