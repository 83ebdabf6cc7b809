/*
 * Adds the calculator click binding on top of the shared buy/sell bindings. The click is wired
 * only when that view exists, and unbind removes it before running the parent unbind.
 */
package com.soltevia.ui.zag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soltevia.R;

public class ZagBuyRequestFragment_ViewBinding extends ZagAbstractBuySellFragment_ViewBinding {
  private ZagBuyRequestFragment target;

  private View view7f0a00be;

  public ZagBuyRequestFragment_ViewBinding(final ZagBuyRequestFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findViewById returns null when the layout has no calculator, so the listener and the stored
    // view are then skipped.
    view = source.findViewById(R.id.calculate_the_quantity);
    if (view != null) {
      view7f0a00be = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCalculatorClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view7f0a00be != null) {
      view7f0a00be.setOnClickListener(null);
      view7f0a00be = null;
    }

    super.unbind();
  }
}
