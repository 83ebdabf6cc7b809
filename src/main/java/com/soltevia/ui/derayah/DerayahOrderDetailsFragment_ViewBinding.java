/*
 * Connects the fragment's view fields to views in the inflated layout and connects the close
 * button's click to onCloseImageClick. The constructor looks up each id in the source view, and
 * unbind later clears every field and the listener it set. The target reference also acts as the
 * live flag: unbind works once, and a second call throws. Fragment code that touches these fields
 * after unbind sees null.
 */
package com.soltevia.ui.derayah;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class DerayahOrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; while it is non-null, the bindings are in effect.
   */
  private DerayahOrderDetailsFragment target;

  /**
   * Kept only so that unbind can detach the click listener it set on the close button.
   */
  private View view7f0a0101;

  /**
   * Binds every field in a single pass; if any lookup fails, the constructor throws, and the
   * fields assigned before that point stay set.
   */
  public DerayahOrderDetailsFragment_ViewBinding(final DerayahOrderDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not a MyTextView, and the quoted field name goes into the message.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_date_text_view, "field 'dateTextView'", MyTextView.class);
    target.portfolioTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_portfolio_text_view, "field 'portfolioTextView'", MyTextView.class);
    target.profileTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_profile_text_view, "field 'profileTextView'", MyTextView.class);
    target.userTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_user_text_view, "field 'userTextView'", MyTextView.class);
    target.marketTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_market_text_view, "field 'marketTextView'", MyTextView.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_code_text_view, "field 'codeTextView'", MyTextView.class);
    target.operationTypeTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_operation_type_text_view, "field 'operationTypeTextView'", MyTextView.class);
    target.validityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_validity_text_view, "field 'validityTextView'", MyTextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_price_text_view, "field 'priceTextView'", MyTextView.class);
    target.resumePriceTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_resume_price_text_view, "field 'resumePriceTextView'", MyTextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_quantity_text_view, "field 'quantityTextView'", MyTextView.class);
    target.minQuantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_min_quantity_text_view, "field 'minQuantityTextView'", MyTextView.class);
    target.discloseQuantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_known_quantity_text_view, "field 'discloseQuantityTextView'", MyTextView.class);
    target.taxTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_tax_text_view, "field 'taxTextView'", MyTextView.class);
    target.orderValueTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_order_value_text_view, "field 'orderValueTextView'", MyTextView.class);
    target.totalOrderValueTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_total_order_value_text_view, "field 'totalOrderValueTextView'", MyTextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_order_status_text_view, "field 'orderStatusTextView'", MyTextView.class);
    target.vatTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_vat_text_view, "field 'vatTextView'", MyTextView.class);
    target.availableQuantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_available_quantity_text_view, "field 'availableQuantityTextView'", MyTextView.class);
    target.executedQuantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_executed_quantity_text_view, "field 'executedQuantityTextView'", MyTextView.class);
    target.priceAvgTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_price_sum_text_view, "field 'priceAvgTextView'", MyTextView.class);
    target.executedValueTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_executed_value_text_view, "field 'executedValueTextView'", MyTextView.class);
    target.taxTotalTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_total_tax_text_view, "field 'taxTotalTextView'", MyTextView.class);
    target.totalValueTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_total_value_text_view, "field 'totalValueTextView'", MyTextView.class);
    target.summaryVatTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_vat_summary_text_view, "field 'summaryVatTextView'", MyTextView.class);
    target.totalValueBuCurrencyTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_total_value_by_currency_text_view, "field 'totalValueBuCurrencyTextView'", MyTextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_order_id_title, "field 'titleTextView'", MyTextView.class);
    target.sejelTextView = Utils.findRequiredViewAsType(source, R.id.order_details_sejel_text_view, "field 'sejelTextView'", MyTextView.class);
    // Uses findRequiredView without a type check because loadingMask is declared as a plain View.
    target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
    target.actionsList = Utils.findRequiredViewAsType(source, R.id.derayah_order_details_actions_list, "field 'actionsList'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.order_details_scroll_view, "field 'scrollView'", ScrollView.class);
    // The quoted text names the method rather than a field, so a missing close button is reported
    // against onCloseImageClick.
    view = Utils.findRequiredView(source, R.id.close_order_details_fragment, "method 'onCloseImageClick'");
    view7f0a0101 = view;
    // DebouncingOnClickListener ignores a second click delivered in the same main-thread pass, so
    // a quick double tap calls onCloseImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseImageClick();
      }
    });
  }

  /**
   * Reverses the constructor: it drops the target and then clears every bound field and the click
   * listener.
   */
  @Override
  public void unbind() {
    DerayahOrderDetailsFragment target = this.target;
    // Guards against a second call, since this.target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding is marked as released even if a later step
    // fails.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy, so those views
    // can be garbage-collected.
    target.dateTextView = null;
    target.portfolioTextView = null;
    target.profileTextView = null;
    target.userTextView = null;
    target.marketTextView = null;
    target.codeTextView = null;
    target.operationTypeTextView = null;
    target.validityTextView = null;
    target.priceTextView = null;
    target.resumePriceTextView = null;
    target.quantityTextView = null;
    target.minQuantityTextView = null;
    target.discloseQuantityTextView = null;
    target.taxTextView = null;
    target.orderValueTextView = null;
    target.totalOrderValueTextView = null;
    target.orderStatusTextView = null;
    target.vatTextView = null;
    target.availableQuantityTextView = null;
    target.executedQuantityTextView = null;
    target.priceAvgTextView = null;
    target.executedValueTextView = null;
    target.taxTotalTextView = null;
    target.totalValueTextView = null;
    target.summaryVatTextView = null;
    target.totalValueBuCurrencyTextView = null;
    target.titleTextView = null;
    target.sejelTextView = null;
    target.loadingMask = null;
    target.actionsList = null;
    target.scrollView = null;

    // Removing the listener stops the close button from holding the anonymous listener, which in
    // turn references the fragment.
    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
  }
}
