/*
 * Binds a VTOrderDetailsFragment to its inflated layout with ButterKnife utilities. The
 * constructor looks up each required view under the source view, stores it in the fragment's
 * fields, and attaches a debounced click handler that calls the fragment's onCloseImageClick. The
 * close view is kept in a field so that unbind can later detach that listener. unbind works once
 * per instance: it clears the fragment's view fields and the listener, and a second call throws.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class VTOrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private VTOrderDetailsFragment target;

  /**
   * Close view whose click listener is set in the constructor. It is kept only so unbind can
   * remove that listener.
   */
  private View view7f0a0101;

  public VTOrderDetailsFragment_ViewBinding(final VTOrderDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted description names the field in that error. Of all the lookups, only
    // loadingMask is taken as a plain View rather than a specific class.
    target.accountNameTextView = Utils.findRequiredViewAsType(source, R.id.account_name_textview, "field 'accountNameTextView'", MyTextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.company_name_textview, "field 'companyNameTextView'", MyTextView.class);
    target.marketSymbolTextView = Utils.findRequiredViewAsType(source, R.id.market_symbol_textview, "field 'marketSymbolTextView'", MyTextView.class);
    target.orderTypeTextView = Utils.findRequiredViewAsType(source, R.id.order_side_textview, "field 'orderTypeTextView'", MyTextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.order_status_textview, "field 'orderStatusTextView'", MyTextView.class);
    target.executionTypeTextView = Utils.findRequiredViewAsType(source, R.id.execution_type_textview, "field 'executionTypeTextView'", MyTextView.class);
    target.commissionTextView = Utils.findRequiredViewAsType(source, R.id.commission_textview, "field 'commissionTextView'", MyTextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.quantity_textview, "field 'quantityTextView'", MyTextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.order_price_textview, "field 'priceTextView'", MyTextView.class);
    target.totalCommissionTextView = Utils.findRequiredViewAsType(source, R.id.total_commission_textview, "field 'totalCommissionTextView'", MyTextView.class);
    target.totalValueTextView = Utils.findRequiredViewAsType(source, R.id.total_value_textview, "field 'totalValueTextView'", MyTextView.class);
    target.stopLossTextView = Utils.findRequiredViewAsType(source, R.id.stop_loss_textview, "field 'stopLossTextView'", MyTextView.class);
    target.takeProfitTextView = Utils.findRequiredViewAsType(source, R.id.take_profit_textview, "field 'takeProfitTextView'", MyTextView.class);
    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.order_date_textview, "field 'orderDateTextView'", MyTextView.class);
    target.validationDateTextView = Utils.findRequiredViewAsType(source, R.id.validity_textview, "field 'validationDateTextView'", MyTextView.class);
    target.execPriceTextView = Utils.findRequiredViewAsType(source, R.id.execution_price_textview, "field 'execPriceTextView'", MyTextView.class);
    target.execDateTextView = Utils.findRequiredViewAsType(source, R.id.execution_date_textview, "field 'execDateTextView'", MyTextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", MyTextView.class);
    target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
    target.actionsList = Utils.findRequiredViewAsType(source, R.id.order_actions_list, "field 'actionsList'", LinearLayout.class);
    // The description names the handler method instead of a field, so a missing close view is
    // reported against onCloseImageClick.
    view = Utils.findRequiredView(source, R.id.close_order_details_fragment, "method 'onCloseImageClick'");
    view7f0a0101 = view;
    // The debounced listener ignores further clicks until its posted reset runs on the main
    // thread, so a burst of rapid taps triggers a single close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    VTOrderDetailsFragment target = this.target;
    // The check comes before this.target is cleared, so any later call finds null here and throws
    // instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountNameTextView = null;
    target.companyNameTextView = null;
    target.marketSymbolTextView = null;
    target.orderTypeTextView = null;
    target.orderStatusTextView = null;
    target.executionTypeTextView = null;
    target.commissionTextView = null;
    target.quantityTextView = null;
    target.priceTextView = null;
    target.totalCommissionTextView = null;
    target.totalValueTextView = null;
    target.stopLossTextView = null;
    target.takeProfitTextView = null;
    target.orderDateTextView = null;
    target.validationDateTextView = null;
    target.execPriceTextView = null;
    target.execDateTextView = null;
    target.titleTextView = null;
    target.loadingMask = null;
    target.actionsList = null;

    // The anonymous listener holds the fragment through the captured final target parameter, so
    // removing it here drops the close view's reference to the fragment.
    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
  }
}
