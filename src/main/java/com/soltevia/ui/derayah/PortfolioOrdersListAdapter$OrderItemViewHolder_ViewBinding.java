/*
 * Looks up each view of an order row once and stores it in the row holder's fields, and resolves
 * the two status text colours from the row's context. unbind later clears the view fields again.
 * The constructor must run before the holder touches any of its views. unbind may run only once
 * per binding, since a second call throws.
 */
package com.soltevia.ui.derayah;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class PortfolioOrdersListAdapter$OrderItemViewHolder_ViewBinding implements Unbinder {
  private PortfolioOrdersListAdapter.OrderItemViewHolder target;

  public PortfolioOrdersListAdapter$OrderItemViewHolder_ViewBinding(PortfolioOrdersListAdapter.OrderItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the inflated row
    // or the view has another type, so a layout mismatch shows up when the row is bound rather
    // than as a later null.
    target.companyNameQuantity = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_orders_company_name_quantity, "field 'companyNameQuantity'", MyTextView.class);
    target.orderSide = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_order_order_side, "field 'orderSide'", MyTextView.class);
    target.orderStatusButton = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_orders_status_button, "field 'orderStatusButton'", ExtendedComboBox.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_order_date, "field 'orderDate'", MyTextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_order_id, "field 'orderId'", MyTextView.class);
    target.symbol = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_order_company_symbol, "field 'symbol'", MyTextView.class);
    target.orderQuantity = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_order_disclose_quantity, "field 'orderQuantity'", MyTextView.class);
    target.orderExecutedQuantity = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_order_executed_quantity, "field 'orderExecutedQuantity'", MyTextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_order_price, "field 'orderPrice'", MyTextView.class);
    // The colours are read through the row's own context, so they follow that context's resources
    // and theme.
    Context context = source.getContext();
    target.outstandingColor = ContextCompat.getColor(context, R.color.derayah_order_status_outstanding_text_color);
    target.notOutstandingColor = ContextCompat.getColor(context, R.color.derayah_order_status_not_outstanding_text_color);
  }

  @Override
  public void unbind() {
    PortfolioOrdersListAdapter.OrderItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail at the check above.
    this.target = null;

    // Only view references are released; the two colour ints stay as they are because they hold no
    // views.
    target.companyNameQuantity = null;
    target.orderSide = null;
    target.orderStatusButton = null;
    target.orderDate = null;
    target.orderId = null;
    target.symbol = null;
    target.orderQuantity = null;
    target.orderExecutedQuantity = null;
    target.orderPrice = null;
  }
}
