/*
 * Fills BaseCell's text view and its three widths. The view is looked up by id in the source, and
 * each width is read from a dimension resource as a whole pixel size. unbind clears only the text
 * view and the target, so the int widths keep their values, and a second unbind throws
 * IllegalStateException.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class BaseCell_ViewBinding implements Unbinder {
  private BaseCell target;

  public BaseCell_ViewBinding(BaseCell target) {
    // The cell serves as its own search root.
    this(target, target);
  }

  public BaseCell_ViewBinding(BaseCell target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.custom_column_cell_text_view, "field 'textView'", TextView.class);
    // Dimensions are resolved through the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.cellWidth = res.getDimensionPixelSize(R.dimen.cell_width);
    target.wideCellWidth = res.getDimensionPixelSize(R.dimen.wide_cell_width);
    target.extraWideCellWidth = res.getDimensionPixelSize(R.dimen.extra_wide_cell_width);
  }

  @Override
  public void unbind() {
    BaseCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
