/*
 * Binds one order row's views and its two status text colors onto the adapter's row holder, and
 * clears those view references on unbind. The constructor looks up each required child of the
 * inflated row by id and expected type and assigns it to the holder. unbind may run only once per
 * binding, because a second call finds the target already cleared and throws.
 */
package com.soltevia.ui.zag;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class ZagOrdersListAdapter$OrderItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set to null by unbind, which marks the binding as cleared.
   */
  private ZagOrdersListAdapter.OrderItemViewHolder target;

  public ZagOrdersListAdapter$OrderItemViewHolder_ViewBinding(
      ZagOrdersListAdapter.OrderItemViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with the quoted field
    // name, so the holder is never left half-bound.
    target.companyNameQuantity = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_orders_company_name_quantity, "field 'companyNameQuantity'", MyTextView.class);
    target.orderSide = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_order_order_side, "field 'orderSide'", MyTextView.class);
    target.orderStatusButton = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_orders_status_button, "field 'orderStatusButton'", ExtendedComboBox.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_order_date, "field 'orderDate'", MyTextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_order_id, "field 'orderId'", MyTextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_order_time, "field 'orderTime'", MyTextView.class);
    target.orderQuantity = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_order_disclose_quantity, "field 'orderQuantity'", MyTextView.class);
    target.orderExecutedQuantity = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_order_executed_quantity, "field 'orderExecutedQuantity'", MyTextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_order_price, "field 'orderPrice'", MyTextView.class);

    // Colors are resolved through the row's own context, so they follow that context's theme and
    // configuration.
    Context context = source.getContext();
    target.outstandingColor = ContextCompat.getColor(context, R.color.derayah_order_status_outstanding_text_color);
    target.notOutstandingColor = ContextCompat.getColor(context, R.color.derayah_order_status_not_outstanding_text_color);
  }

  @Override
  public void unbind() {
    ZagOrdersListAdapter.OrderItemViewHolder target = this.target;
    // Reading the field into a local and nulling it before clearing makes a repeated unbind fail
    // fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the two int colors stay set because they hold no view
    // references.
    target.companyNameQuantity = null;
    target.orderSide = null;
    target.orderStatusButton = null;
    target.orderDate = null;
    target.orderId = null;
    target.orderTime = null;
    target.orderQuantity = null;
    target.orderExecutedQuantity = null;
    target.orderPrice = null;
  }
}
