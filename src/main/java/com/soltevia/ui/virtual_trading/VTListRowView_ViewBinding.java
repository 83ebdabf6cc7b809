/*
 * Looks up VTListRowView's row container and resolves its four text and highlight colours from the
 * layout's context; unbind clears only the container reference and leaves the colour ints set.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class VTListRowView_ViewBinding implements Unbinder {
  private VTListRowView target;

  public VTListRowView_ViewBinding(VTListRowView target) {
    this(target, target);
  }

  public VTListRowView_ViewBinding(VTListRowView target, View source) {
    this.target = target;

    // Fails with the quoted description if the inflated layout has no order_columns_row, so the
    // constructor's addView calls never see a null row.
    target.row = Utils.findRequiredViewAsType(source, R.id.order_columns_row, "field 'row'", LinearLayout.class);

    Context context = source.getContext();
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.highlightGreenColor = ContextCompat.getColor(context, R.color.custom_column_green_highlight);
    target.highlightRedColor = ContextCompat.getColor(context, R.color.custom_column_red_highlight);
  }

  @Override
  public void unbind() {
    VTListRowView target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.row = null;
  }
}
