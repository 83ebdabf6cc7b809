/*
 * Wires a ZagOrderDetailsFragment to its inflated layout. The constructor looks up each required
 * view under the given source and stores it in a field of the fragment, then registers a click
 * handler on the close view that calls the fragment's onCloseImageClick. unbind reverses this by
 * clearing those fields and the listener. It may run only once per binding, because a second call
 * throws.
 */
package com.soltevia.ui.zag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class ZagOrderDetailsFragment_ViewBinding implements Unbinder {
  private ZagOrderDetailsFragment target;

  /**
   * Holds the close view so unbind can detach its click listener, since this view is not stored in
   * any field of the fragment.
   */
  private View view2131362049;

  /**
   * Each lookup fails with an exception naming the quoted field or method when the id is absent
   * under source or, for the typed lookups, when the view has another class, so layout and
   * fragment must stay in step.
   */
  public ZagOrderDetailsFragment_ViewBinding(final ZagOrderDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_user_name_text_view, "field 'userNameTextView'", MyTextView.class);
    target.orderTypeTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_order_type_text_view, "field 'orderTypeTextView'", MyTextView.class);
    target.marketTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_market_text_view, "field 'marketTextView'", MyTextView.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_code_text_view, "field 'codeTextView'", MyTextView.class);
    target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_order_number_text_view, "field 'orderNumberTextView'", MyTextView.class);
    target.validityTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_validity_text_view, "field 'validityTextView'", MyTextView.class);
    target.applyDateTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_apply_date_text_view, "field 'applyDateTextView'", MyTextView.class);
    target.totalFeeTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_total_fee_text_view, "field 'totalFeeTextView'", MyTextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_quantity_text_view, "field 'quantityTextView'", MyTextView.class);
    target.entryDateTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_entry_date_text_view, "field 'entryDateTextView'", MyTextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_order_status_text_view, "field 'orderStatusTextView'", MyTextView.class);
    target.lastModifiedText = Utils.findRequiredViewAsType(source, R.id.zag_order_details_last_modified, "field 'lastModifiedText'", MyTextView.class);
    target.orderDetailsQuantity = Utils.findRequiredViewAsType(source, R.id.order_details_quantity_sum, "field 'orderDetailsQuantity'", MyTextView.class);
    target.orderDetailsAvgPrice = Utils.findRequiredViewAsType(source, R.id.zag_order_details_avg_price, "field 'orderDetailsAvgPrice'", MyTextView.class);
    target.orderDetailsTotalLayout = Utils.findRequiredViewAsType(source, R.id.zag_order_details_result_total, "field 'orderDetailsTotalLayout'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_order_id_title, "field 'titleTextView'", MyTextView.class);
    // loadingMask is fetched as a plain View with no type check, so a view of any class at that id
    // is accepted.
    target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
    target.actionsList = Utils.findRequiredViewAsType(source, R.id.zag_order_details_actions_list, "field 'actionsList'", LinearLayout.class);
    target.itemsList = Utils.findRequiredViewAsType(source, R.id.zag_order_details_items_list, "field 'itemsList'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.zag_order_details_scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.close_order_details_fragment, "method 'onCloseImageClick'");
    view2131362049 = view;
    // The debouncing listener ignores further debounced clicks until the main thread runs its
    // queued reset, so a rapid double tap calls onCloseImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter rather than the field, so the click would
        // still reach the fragment after unbind nulls the field unless the listener is removed.
        target.onCloseImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local so the fragment's fields can still be cleared after the binding drops its
    // own reference.
    ZagOrderDetailsFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.orderTypeTextView = null;
    target.marketTextView = null;
    target.codeTextView = null;
    target.orderNumberTextView = null;
    target.validityTextView = null;
    target.applyDateTextView = null;
    target.totalFeeTextView = null;
    target.quantityTextView = null;
    target.entryDateTextView = null;
    target.orderStatusTextView = null;
    target.lastModifiedText = null;
    target.orderDetailsQuantity = null;
    target.orderDetailsAvgPrice = null;
    target.orderDetailsTotalLayout = null;
    target.titleTextView = null;
    target.loadingMask = null;
    target.actionsList = null;
    target.itemsList = null;
    target.scrollView = null;

    // Detaching the listener drops the anonymous class's hold on the fragment, so a later click
    // can no longer call onCloseImageClick.
    view2131362049.setOnClickListener(null);
    view2131362049 = null;
  }
}
