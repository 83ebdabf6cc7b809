/*
 * Finds the row's five text views by id inside a source view and stores them in the row's fields,
 * then clears those fields again on unbind. The one-argument constructor uses the row as its own
 * source, so the layout must already be inflated into it. A missing or wrongly typed view makes
 * construction fail. unbind may succeed once only; a second call throws because the target
 * reference has already been dropped.
 */
package com.soltevia.ui.zag;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

/**
 * Binds the five trail row fields. There are no click handlers, so unbinding only clears fields.
 */
public class OrderTrialListItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private OrderTrialListItem target;

  public OrderTrialListItem_ViewBinding(OrderTrialListItem target) {
    this(target, target);
  }

  public OrderTrialListItem_ViewBinding(OrderTrialListItem target, View source) {
    this.target = target;

    // The quoted field name is only used in the failure message when the id is absent or the view
    // is not a MyTextView.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_trail_date, "field 'dateTextView'", MyTextView.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_trail_action, "field 'actionTextView'", MyTextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_trail_quantity, "field 'quantityTextView'", MyTextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_trail_price, "field 'priceTextView'", MyTextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_trail_status, "field 'statusTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    OrderTrialListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeated call hits the check above instead of
    // clearing twice.
    this.target = null;

    target.dateTextView = null;
    target.actionTextView = null;
    target.quantityTextView = null;
    target.priceTextView = null;
    target.statusTextView = null;
  }
}
