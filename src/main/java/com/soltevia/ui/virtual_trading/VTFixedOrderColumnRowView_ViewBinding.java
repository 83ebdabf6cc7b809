/*
 * Connects VTFixedOrderColumnRowView's annotated fields to views in its inflated layout and routes
 * clicks on the combo box to onOrderStatuesClicked; unbind undoes this once.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;

public class VTFixedOrderColumnRowView_ViewBinding implements Unbinder {
  private VTFixedOrderColumnRowView target;

  private View view2131363106;

  public VTFixedOrderColumnRowView_ViewBinding(VTFixedOrderColumnRowView target) {
    this(target, target);
  }

  public VTFixedOrderColumnRowView_ViewBinding(final VTFixedOrderColumnRowView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so the row
    // layout must contain order_status_cb.
    view = Utils.findRequiredView(source, R.id.order_status_cb, "field 'orderStatusComboBox' and method 'onOrderStatuesClicked'");
    target.orderStatusComboBox = Utils.castView(view, R.id.order_status_cb, "field 'orderStatusComboBox'", ExtendedComboBox.class);
    view2131363106 = view;
    // The click is wrapped in a debouncing listener, so quick repeat taps are filtered before
    // onOrderStatuesClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderStatuesClicked();
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.vt_fixed_col_row_view, "field 'layout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    VTFixedOrderColumnRowView target = this.target;
    // A second unbind throws, because target is cleared on the first; the click listener is
    // removed so the view no longer calls back into the row.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatusComboBox = null;
    target.layout = null;

    view2131363106.setOnClickListener(null);
    view2131363106 = null;
  }
}
