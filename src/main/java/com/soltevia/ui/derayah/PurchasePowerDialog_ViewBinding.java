/*
 * Binds the purchase power dialog's text view and loading mask to its fields and routes clicks on
 * the close view to closePurchasePower. unbind releases all of it and throws if called twice.
 */
package com.soltevia.ui.derayah;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class PurchasePowerDialog_ViewBinding implements Unbinder {
  private PurchasePowerDialog target;

  private View view7f0a0104;

  public PurchasePowerDialog_ViewBinding(final PurchasePowerDialog target, View source) {
    this.target = target;

    View view;
    target.purchasePowerTextView = Utils.findRequiredViewAsType(source, R.id.derayah_buy_purchase_power, "field 'purchasePowerTextView'", MyTextView.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    // Only the method is bound to this view, so the close view is kept solely in view7f0a0104,
    // which lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.close_purchase_power, "method 'closePurchasePower'");
    view7f0a0104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePurchasePower();
      }
    });
  }

  @Override
  public void unbind() {
    PurchasePowerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purchasePowerTextView = null;
    target.loadingMask = null;

    // The listener is detached before the reference is dropped, so the close view stops calling
    // the released dialog.
    view7f0a0104.setOnClickListener(null);
    view7f0a0104 = null;
  }
}
