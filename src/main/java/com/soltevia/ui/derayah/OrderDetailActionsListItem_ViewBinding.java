/*
 * Binds the nine text views of an order action row to the fields of OrderDetailActionsListItem,
 * and nulls them again on unbind. The one-argument constructor uses the item itself as the view to
 * search. That works because the item inflates its row layout into itself before binding. No click
 * listeners are set, so unbind only clears fields.
 */
package com.soltevia.ui.derayah;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class OrderDetailActionsListItem_ViewBinding implements Unbinder {
  private OrderDetailActionsListItem target;

  public OrderDetailActionsListItem_ViewBinding(OrderDetailActionsListItem target) {
    // Delegates with the item as both target and source.
    this(target, target);
  }

  public OrderDetailActionsListItem_ViewBinding(OrderDetailActionsListItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is not a MyTextView;
    // the message names the field.
    target.statusAndDateTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_status, "field 'statusAndDateTextView'", MyTextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_amount, "field 'amountTextView'", MyTextView.class);
    target.feeTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_fee, "field 'feeTextView'", MyTextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_price, "field 'priceTextView'", MyTextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_qunatity, "field 'quantityTextView'", MyTextView.class);
    target.validTillTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_valid, "field 'validTillTextView'", MyTextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_type, "field 'typeTextView'", MyTextView.class);
    target.numberTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_number, "field 'numberTextView'", MyTextView.class);
    target.vatTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_vat, "field 'vatTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailActionsListItem target = this.target;
    // Because the first unbind sets target to null, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the item no longer holds its views, so updateWithAction must not run on it.
    target.statusAndDateTextView = null;
    target.amountTextView = null;
    target.feeTextView = null;
    target.priceTextView = null;
    target.quantityTextView = null;
    target.validTillTextView = null;
    target.typeTextView = null;
    target.numberTextView = null;
    target.vatTextView = null;
  }
}
