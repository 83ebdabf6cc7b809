/*
 * Connects the virtual trading portfolio fragment to its layout. The constructor looks up each
 * view by id in the source view. It stores the display views in the fragment's fields and gives
 * each clickable view a debounced listener that calls a method on the fragment. It keeps its own
 * reference to every view that has a listener so that unbind can detach them later. The
 * constructor also resolves the portfolio title string. unbind clears all of this and may succeed
 * only once per binding; a second call throws.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CustomColumnsView;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class VTPortfolioFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind. A null value means the bindings are already
   * released, and unbind uses that to reject a second call.
   */
  private VTPortfolioFragment target;

  /**
   * The views with click listeners are kept here only so unbind can remove their listeners. Most
   * of them have no field on the fragment, apart from the two combo boxes, which are also assigned
   * to target fields.
   */
  private View vtOrdersFilterView;

  private View vtOrdersPeriodFilterView;

  private View positionsSettingView;

  private View ordersSettingView;

  private View transactionsSettingView;

  private View closeButtonView;

  private View ordersFilterIconView;

  private View ordersPeriodFilterIconView;

  private View accountSettingView;

  private View manualOrdersView;

  private View manualOrdersIconView;

  private View refreshTransactionBtnView;

  private View refreshTransactionTextView;

  /**
   * Each required lookup throws if the id is missing from source and puts the quoted description
   * in the message. Binding stops at the first missing id and leaves the later fields unset, so
   * every id below must exist in the inflated layout.
   */
  public VTPortfolioFragment_ViewBinding(VTPortfolioFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method because this one view gets both
    // the field assignment and the listener below.
    view = Utils.findRequiredView(source, R.id.vt_portfolio_fragment_orders_filter, "field 'vtOrdersFilterCb' and method 'showPopup'");
    // castView throws if the view found under this id is not an ExtendedComboBox.
    target.vtOrdersFilterCb = Utils.castView(view, R.id.vt_portfolio_fragment_orders_filter, "field 'vtOrdersFilterCb'", ExtendedComboBox.class);
    vtOrdersFilterView = view;
    // The debouncing listener stops a fast double tap from calling showPopup twice before clicks
    // are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.vt_portfolio_orders_period_filter, "field 'vtOrdersPeriodFilterCb' and method 'showPeriodPopup'");
    target.vtOrdersPeriodFilterCb = Utils.castView(view, R.id.vt_portfolio_orders_period_filter, "field 'vtOrdersPeriodFilterCb'", ExtendedComboBox.class);
    vtOrdersPeriodFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPeriodPopup();
      }
    });
    target.vtAccountNameTextView = Utils.findRequiredViewAsType(source, R.id.vt_portfolio_fragment_title_combo_box, "field 'vtAccountNameTextView'", MyTextView.class);
    target.cashBalanceTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_balance, "field 'cashBalanceTextView'", MyTextView.class);
    target.purchasePowerTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_purchase_power, "field 'purchasePowerTextView'", MyTextView.class);
    target.portfolioValueTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_value, "field 'portfolioValueTextView'", MyTextView.class);
    target.accountTotalValueTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_stock_value, "field 'accountTotalValueTextView'", MyTextView.class);
    target.accountBalanceHolder = Utils.findRequiredViewAsType(source, R.id.account_balance_holder, "field 'accountBalanceHolder'", ViewGroup.class);
    target.accountBalanceTitleTextView = Utils.findRequiredViewAsType(source, R.id.account_balance_title, "field 'accountBalanceTitleTextView'", MyTextView.class);
    target.ordersColumnsView = Utils.findRequiredViewAsType(source, R.id.orders_columns_view, "field 'ordersColumnsView'", CustomColumnsView.class);
    target.positionsColumnsView = Utils.findRequiredViewAsType(source, R.id.positions_columns_view, "field 'positionsColumnsView'", CustomColumnsView.class);
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.vt_tabhost, "field 'tabHost'", TabHost.class);
    // PercentView is used without an import, so it is resolved from this class's own package.
    target.percentView = Utils.findRequiredViewAsType(source, R.id.percent_view, "field 'percentView'", PercentView.class);
    target.transactionsColumnsView = Utils.findRequiredViewAsType(source, R.id.vt_transactions_listview, "field 'transactionsColumnsView'", CustomColumnsView.class);
    // The loading mask is kept as a plain View with no type check because only View methods are
    // needed to bind it.
    target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
    // The views from here on get only a click handler and no fragment field, so the private field
    // is their only reference.
    view = Utils.findRequiredView(source, R.id.vt_positions_columns_setting, "method 'onPositionsSettingClicked'");
    positionsSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositionsSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vt_orders_columns_setting, "method 'onOrdersSetiingClicked'");
    ordersSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrdersSetiingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vt_transactions_columns_setting, "method 'onTransactionsSetiingClicked'");
    transactionsSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionsSetiingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vt_portfolio_fragment_close_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    // The icon next to the orders filter calls the same showPopup as the combo box, so tapping
    // either one opens the same popup.
    view = Utils.findRequiredView(source, R.id.vt_portfolio_fragment_orders_filter_icon, "method 'showPopup'");
    ordersFilterIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup();
      }
    });
    // Likewise, the period filter icon and the period combo box both call showPeriodPopup.
    view = Utils.findRequiredView(source, R.id.vt_portfolio_orders_period_filter_icon, "method 'showPeriodPopup'");
    ordersPeriodFilterIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPeriodPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_setting_img, "method 'onAccountSettingClicked'");
    accountSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountSettingClicked();
      }
    });
    // The manual orders view and its image both call onManualSettingClicked.
    view = Utils.findRequiredView(source, R.id.vt_portfolio_fragment_position_manual_orders, "method 'onManualSettingClicked'");
    manualOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vt_portfolio_fragment_position_manual_orders_img, "method 'onManualSettingClicked'");
    manualOrdersIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualSettingClicked();
      }
    });
    // The refresh button and the refresh text view both call refreshTransactions.
    view = Utils.findRequiredView(source, R.id.refresh_vt_transaction_btn, "method 'refreshTransactions'");
    refreshTransactionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshTransactions();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_vt_transaction_textview, "method 'refreshTransactions'");
    refreshTransactionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshTransactions();
      }
    });
    // Read once at bind time from the source view's resources; unbind does not clear it.
    target.portfolioTitle = source.getContext().getResources().getString(R.string.zag_view_portfolio_title);
  }

  @Override
  public void unbind() {
    // this.target is copied to a local and then set to null before any clearing. A repeated unbind
    // therefore hits the null check and throws IllegalStateException instead of clearing a second
    // time.
    VTPortfolioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every view field the constructor assigned back to null, so the fragment no longer
    // points into the released view hierarchy.
    target.vtOrdersFilterCb = null;
    target.vtOrdersPeriodFilterCb = null;
    target.vtAccountNameTextView = null;
    target.cashBalanceTextView = null;
    target.purchasePowerTextView = null;
    target.portfolioValueTextView = null;
    target.accountTotalValueTextView = null;
    target.accountBalanceHolder = null;
    target.accountBalanceTitleTextView = null;
    target.ordersColumnsView = null;
    target.positionsColumnsView = null;
    target.tabHost = null;
    target.percentView = null;
    target.transactionsColumnsView = null;
    target.loadingMask = null;

    // The listener is removed before each reference is dropped. The anonymous listeners hold the
    // fragment, so removing them keeps a view that lives longer from keeping the fragment alive.
    vtOrdersFilterView.setOnClickListener(null);
    vtOrdersFilterView = null;
    vtOrdersPeriodFilterView.setOnClickListener(null);
    vtOrdersPeriodFilterView = null;
    positionsSettingView.setOnClickListener(null);
    positionsSettingView = null;
    ordersSettingView.setOnClickListener(null);
    ordersSettingView = null;
    transactionsSettingView.setOnClickListener(null);
    transactionsSettingView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    ordersFilterIconView.setOnClickListener(null);
    ordersFilterIconView = null;
    ordersPeriodFilterIconView.setOnClickListener(null);
    ordersPeriodFilterIconView = null;
    accountSettingView.setOnClickListener(null);
    accountSettingView = null;
    manualOrdersView.setOnClickListener(null);
    manualOrdersView = null;
    manualOrdersIconView.setOnClickListener(null);
    manualOrdersIconView = null;
    refreshTransactionBtnView.setOnClickListener(null);
    refreshTransactionBtnView = null;
    refreshTransactionTextView.setOnClickListener(null);
    refreshTransactionTextView = null;
  }
}
