/*
 * Connects ZagPortfolioFragment to its inflated layout. The constructor looks up each required
 * view by id, assigns it to the fragment's field, and attaches debounced click listeners that call
 * the fragment's handlers. unbind reverses this once, nulling the fields and detaching every
 * listener so the views and fragment can be released independently. Each lookup fails with an
 * exception naming the field or method when the id is missing or the view has the wrong type.
 */
package com.soltevia.ui.zag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

/**
 * Holds the fragment and each clickable view only between construction and unbind.
 */
public class ZagPortfolioFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call detects this and throws.
   */
  private ZagPortfolioFragment target;

  /**
   * Kept only so unbind can remove the click listener, which references the fragment.
   */
  private View ordersButtonListenerView;

  private View positionsButtonListenerView;

  private View zagOrdersFilterListenerView;

  private View zagPortfolioComboBoxListenerView;

  private View deleteFilterListenerView;

  private View closeButtonListenerView;

  public ZagPortfolioFragment_ViewBinding(final ZagPortfolioFragment target, View source) {
    this.target = target;

    View view;
    // The list view needs no listener, so it is found and cast in one step.
    target.zagListView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_listview, "field 'zagListView'", ListView.class);
    // The description string appears in the exception when the id is absent, naming both the field
    // and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.zag_portfolio_orders_button, "field 'ordersButton' and method 'onOrdersButtonClicked'");
    target.ordersButton = Utils.castView(view, R.id.zag_portfolio_orders_button, "field 'ordersButton'", Button.class);
    ordersButtonListenerView = view;
    // The debouncing listener drops rapid repeat taps so the handler runs once; castParam turns
    // the clicked view into the Button parameter that onOrdersButtonClicked declares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrdersButtonClicked(Utils.castParam(p0, "doClick", 0, "onOrdersButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_portfolio_positions_button, "field 'positionsButton' and method 'positionButtonClicked'");
    target.positionsButton = Utils.castView(view, R.id.zag_portfolio_positions_button, "field 'positionsButton'", Button.class);
    positionsButtonListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.positionButtonClicked(Utils.castParam(p0, "doClick", 0, "positionButtonClicked", 0, Button.class));
      }
    });
    // The orders filter combo is both a field and the click source; its handler receives it cast
    // to ExtendedComboBox.
    view = Utils.findRequiredView(source, R.id.zag_portfolio_fragment_orders_filter, "field 'zagOrdersFilterComboBox' and method 'showPopup'");
    target.zagOrdersFilterComboBox = Utils.castView(view, R.id.zag_portfolio_fragment_orders_filter, "field 'zagOrdersFilterComboBox'", ExtendedComboBox.class);
    zagOrdersFilterListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup(Utils.castParam(p0, "doClick", 0, "showPopup", 0, ExtendedComboBox.class));
      }
    });
    // A click opens the picker through showPortfolioPopup; the fragment sets the item selection
    // listener separately.
    view = Utils.findRequiredView(source, R.id.zag_portfolio_fragment_title_combo_box, "field 'zagPortfolioComboBox' and method 'showPortfolioPopup'");
    target.zagPortfolioComboBox = Utils.castView(view, R.id.zag_portfolio_fragment_title_combo_box, "field 'zagPortfolioComboBox'", ExtendedComboBox.class);
    zagPortfolioComboBoxListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPortfolioPopup(Utils.castParam(p0, "doClick", 0, "showPortfolioPopup", 0, ExtendedComboBox.class));
      }
    });
    target.filterTextViewContainer = Utils.findRequiredViewAsType(source, R.id.zag_added_filters_container, "field 'filterTextViewContainer'", LinearLayout.class);
    target.filterBarLayout = Utils.findRequiredViewAsType(source, R.id.zag_new_filter_added_layout, "field 'filterBarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zag_delete_the_filter, "field 'deleteFilterImage' and method 'deleteFilterBar'");
    target.deleteFilterImage = Utils.castView(view, R.id.zag_delete_the_filter, "field 'deleteFilterImage'", ImageView.class);
    deleteFilterListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // deleteFilterBar takes no parameter, so the clicked view is not passed on.
        target.deleteFilterBar();
      }
    });
    // The loading mask is used only as a View, so no cast is needed.
    target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_balance, "field 'balanceTextView'", MyTextView.class);
    target.purchasePowerTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_purchase_power, "field 'purchasePowerTextView'", MyTextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_value, "field 'valueTextView'", MyTextView.class);
    target.stocksValueTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_stock_value, "field 'stocksValueTextView'", MyTextView.class);
    target.accountBalanceHolder = Utils.findRequiredViewAsType(source, R.id.account_balance_holder, "field 'accountBalanceHolder'", ViewGroup.class);
    // The close button has no field in the fragment; only its listener view is kept here.
    view = Utils.findRequiredView(source, R.id.zag_portfolio_fragment_close_button, "method 'onCloseButtonClicked'");
    closeButtonListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first, so the bindings count as released before
    // any view is touched.
    ZagPortfolioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to the destroyed view tree.
    target.zagListView = null;
    target.ordersButton = null;
    target.positionsButton = null;
    target.zagOrdersFilterComboBox = null;
    target.zagPortfolioComboBox = null;
    target.filterTextViewContainer = null;
    target.filterBarLayout = null;
    target.deleteFilterImage = null;
    target.loadingMask = null;
    target.balanceTextView = null;
    target.purchasePowerTextView = null;
    target.valueTextView = null;
    target.stocksValueTextView = null;
    target.accountBalanceHolder = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the fragment.
    ordersButtonListenerView.setOnClickListener(null);
    ordersButtonListenerView = null;
    positionsButtonListenerView.setOnClickListener(null);
    positionsButtonListenerView = null;
    zagOrdersFilterListenerView.setOnClickListener(null);
    zagOrdersFilterListenerView = null;
    zagPortfolioComboBoxListenerView.setOnClickListener(null);
    zagPortfolioComboBoxListenerView = null;
    deleteFilterListenerView.setOnClickListener(null);
    deleteFilterListenerView = null;
    closeButtonListenerView.setOnClickListener(null);
    closeButtonListenerView = null;
  }
}
