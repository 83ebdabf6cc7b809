/*
 * Connects the portfolio card's ViewHolder to the inflated layout. The constructor looks up each
 * required child of the source view and stores it on a holder field. It also wires four click
 * targets to holder methods through debouncing listeners. Those four views are kept here so unbind
 * can detach their listeners later. Construction comes first, and unbind may run only once: the
 * first call clears the target reference, so a second call throws.
 */
package com.soltevia.ui.derayah;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ColoredByValueTextView;

/**
 * Holds the bound holder until unbind; a null target means the bindings are already cleared.
 */
public class DerayahViewPortfolio$ViewHolder_ViewBinding implements Unbinder {
  private DerayahViewPortfolio.ViewHolder target;

  /**
   * Kept only so unbind can remove the expand image's click listener; the next three fields do the
   * same for the next button and for the pending and executed order containers.
   */
  private View view2131362332;

  private View view2131362333;

  private View view2131362337;

  private View view2131362328;

  public DerayahViewPortfolio$ViewHolder_ViewBinding(final DerayahViewPortfolio.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the message names the field, so the layout and the holder's field types must match.
    target.portfolioNameTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_title_label, "field 'portfolioNameTextView'", TextView.class);
    target.companiesCountTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_companies_count_value, "field 'companiesCountTextView'", TextView.class);
    target.stockCostTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_stock_cost_value, "field 'stockCostTextView'", TextView.class);
    target.currentValueTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_current_value_value, "field 'currentValueTextView'", TextView.class);
    // The layout must hold a ColoredByValueTextView here, because the portfolio view calls
    // setColoredTextByValue on this field.
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_change_value, "field 'changeTextView'", ColoredByValueTextView.class);
    target.executedOrdersSellTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_executed_orders_sell_value, "field 'executedOrdersSellTextView'", TextView.class);
    target.executedOrdersBuyTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_executed_orders_buy_value, "field 'executedOrdersBuyTextView'", TextView.class);
    target.pendingOrdersSellTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_pending_orders_sell_value, "field 'pendingOrdersSellTextView'", TextView.class);
    target.pendingOrdersBuyTextView = Utils.findRequiredViewAsType(source, R.id.derayah_view_portfolio_pending_orders_buy_value, "field 'pendingOrdersBuyTextView'", TextView.class);
    // The expand image is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.derayah_view_portfolio_expand_image, "field 'expandImageView' and method 'expandPortfolioView'");
    target.expandImageView = Utils.castView(view, R.id.derayah_view_portfolio_expand_image, "field 'expandImageView'", ImageView.class);
    view2131362332 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first, so a quick double tap opens the portfolio screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandPortfolioView();
      }
    });
    view = Utils.findRequiredView(source, R.id.derayah_view_portfolio_next_button, "field 'nextPortfolioButton' and method 'onDerayahNextPortfolioButtonClicked'");
    target.nextPortfolioButton = Utils.castView(view, R.id.derayah_view_portfolio_next_button, "field 'nextPortfolioButton'", ImageView.class);
    view2131362333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDerayahNextPortfolioButtonClicked();
      }
    });
    target.loadingMaskView = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMaskView'");
    // The pending and executed containers are click targets only; no holder field receives them.
    view = Utils.findRequiredView(source, R.id.derayah_view_portfolio_pending_orders_container, "method 'onDerayahPendingContainerClicked'");
    view2131362337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDerayahPendingContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.derayah_view_portfolio_executed_orders_container, "method 'onDerayahExecutedContainerClicked'");
    view2131362328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDerayahExecutedContainerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DerayahViewPortfolio.ViewHolder target = this.target;
    // Because target is null after the first unbind, a repeated call fails loudly here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portfolioNameTextView = null;
    target.companiesCountTextView = null;
    target.stockCostTextView = null;
    target.currentValueTextView = null;
    target.changeTextView = null;
    target.executedOrdersSellTextView = null;
    target.executedOrdersBuyTextView = null;
    target.pendingOrdersSellTextView = null;
    target.pendingOrdersBuyTextView = null;
    target.expandImageView = null;
    target.nextPortfolioButton = null;
    target.loadingMaskView = null;

    // Clearing each listener stops the views from calling back into a holder whose fields are now
    // null.
    view2131362332.setOnClickListener(null);
    view2131362332 = null;
    view2131362333.setOnClickListener(null);
    view2131362333 = null;
    view2131362337.setOnClickListener(null);
    view2131362337 = null;
    view2131362328.setOnClickListener(null);
    view2131362328 = null;
  }
}
