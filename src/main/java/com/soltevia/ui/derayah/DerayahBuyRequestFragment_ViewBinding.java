/*
 * Adds to the base bindings a debounced click on the calculate-quantity view that calls
 * onCalculatorClick, and removes that listener again on unbind.
 */
package com.soltevia.ui.derayah;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soltevia.R;

public class DerayahBuyRequestFragment_ViewBinding extends AbstractBuySellFragment_ViewBinding {
  private DerayahBuyRequestFragment target;

  private View calculateQuantityView;

  public DerayahBuyRequestFragment_ViewBinding(final DerayahBuyRequestFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = source.findViewById(R.id.calculate_the_quantity);
    // The view is optional: when the layout lacks it, no listener is set and unbind has nothing to
    // clear.
    if (view != null) {
      calculateQuantityView = view;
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
    // A second unbind throws. This class clears its own listener before the base bindings are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (calculateQuantityView != null) {
      calculateQuantityView.setOnClickListener(null);
      calculateQuantityView = null;
    }

    super.unbind();
  }
}
