/*
 * Fills the four text fields of an OrderItemsListItem by id from a source view and clears them on
 * unbind. The one-argument form uses the row as its own source, which matches the row inflating
 * its layout into itself before binding. Each lookup fails if its id is missing or the view is not
 * a MyTextView, so the row layout must keep all four ids with that type.
 */
package com.soltevia.ui.zag;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

/**
 * Binds the four fill row fields. There are no click handlers, so unbinding only clears fields.
 */
public class OrderItemsListItem_ViewBinding implements Unbinder {
  private OrderItemsListItem target;

  public OrderItemsListItem_ViewBinding(OrderItemsListItem target) {
    // The row is both target and source because its layout is inflated directly into it.
    this(target, target);
  }

  public OrderItemsListItem_ViewBinding(OrderItemsListItem target, View source) {
    this.target = target;

    // All four lookups are required; the quoted text names the field in the error raised when one
    // fails.
    target.extensionTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_item_extension, "field 'extensionTextView'", MyTextView.class);
    target.ticketIdTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_item_ticket_id, "field 'ticketIdTextView'", MyTextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_item_quantity, "field 'quantityTextView'", MyTextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_item_price, "field 'priceTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    OrderItemsListItem target = this.target;
    // A second unbind fails here instead of running on a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind hits the check
    // above.
    this.target = null;

    target.extensionTextView = null;
    target.ticketIdTextView = null;
    target.quantityTextView = null;
    target.priceTextView = null;
  }
}
