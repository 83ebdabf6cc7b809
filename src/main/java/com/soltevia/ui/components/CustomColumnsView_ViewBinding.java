/*
 * Fills CustomColumnsView's six bound fields from the view tree. The two-argument constructor is
 * the one ButterKnife.bind(target, source) uses. It looks up each id under source and casts the
 * view to the field's type, failing with the quoted field name if an id is missing or has another
 * type. unbind nulls the same fields and may run once; a second call throws because target was
 * already cleared.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.custom_columns.SlowHorizontalScrollView;

public class CustomColumnsView_ViewBinding implements Unbinder {
  private CustomColumnsView target;

  public CustomColumnsView_ViewBinding(CustomColumnsView target) {
    // Searches the target's own hierarchy.
    this(target, target);
  }

  public CustomColumnsView_ViewBinding(CustomColumnsView target, View source) {
    this.target = target;

    target.availableColumnsListView = Utils.findRequiredViewAsType(source, R.id.custom_columns_listview, "field 'availableColumnsListView'", ListView.class);
    target.fixedColumnListView = Utils.findRequiredViewAsType(source, R.id.fixed_column_listview, "field 'fixedColumnListView'", ListView.class);
    target.headerScrollView = Utils.findRequiredViewAsType(source, R.id.header_scroll_view, "field 'headerScrollView'", SlowHorizontalScrollView.class);
    target.customColumnsScrollView = Utils.findRequiredViewAsType(source, R.id.custom_columns_scroll_view, "field 'customColumnsScrollView'", SlowHorizontalScrollView.class);
    target.row = Utils.findRequiredViewAsType(source, R.id.view_custom_columns_header, "field 'row'", LinearLayout.class);
    target.fixedHeaderTextView = Utils.findRequiredViewAsType(source, R.id.symbol_label, "field 'fixedHeaderTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    CustomColumnsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.availableColumnsListView = null;
    target.fixedColumnListView = null;
    target.headerScrollView = null;
    target.customColumnsScrollView = null;
    target.row = null;
    target.fixedHeaderTextView = null;
  }
}
