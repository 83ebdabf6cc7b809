/*
 * Connects a VTViewPortfolio.ViewHolder to the views inside a given source view, and later
 * releases them. The constructor finds each required child by id and assigns it to the matching
 * holder field. It also attaches a click listener to the expand image that calls the holder's
 * expandPortfolioView. unbind reverses this by clearing the holder fields and the stored view's
 * listener, and it may run only once per binding.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ColoredByValueTextView;

public class VTViewPortfolio$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private VTViewPortfolio.ViewHolder target;

  /**
   * The expand image view, kept so unbind can remove the click listener attached in the
   * constructor.
   */
  private View view7f0a07e0;

  public VTViewPortfolio$ViewHolder_ViewBinding(final VTViewPortfolio.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.portfolioNameTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_title_label, "field 'portfolioNameTextView'", TextView.class);
    target.companiesCountTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_companies_count_value, "field 'companiesCountTextView'", TextView.class);
    target.stockCostTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_balance_value, "field 'stockCostTextView'", TextView.class);
    target.currentValueTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_current_value, "field 'currentValueTextView'", TextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_change_value, "field 'changeTextView'", ColoredByValueTextView.class);
    target.executedOrdersSellTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_executed_orders_sell_value, "field 'executedOrdersSellTextView'", TextView.class);
    target.executedOrdersBuyTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_executed_orders_buy_value, "field 'executedOrdersBuyTextView'", TextView.class);
    target.pendingOrdersSellTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_pending_orders_sell_value, "field 'pendingOrdersSellTextView'", TextView.class);
    target.pendingOrdersBuyTextView = Utils.findRequiredViewAsType(source, R.id.vt_view_portfolio_pending_orders_buy_value, "field 'pendingOrdersBuyTextView'", TextView.class);
    // The expand image is looked up once as a plain View because it serves both as a field and as
    // a click target; the cast to ImageView follows separately.
    view = Utils.findRequiredView(source, R.id.vt_view_portfolio_expand_image, "field 'expandImageView' and method 'expandPortfolioView'");
    target.expandImageView = Utils.castView(view, R.id.vt_view_portfolio_expand_image, "field 'expandImageView'", ImageView.class);
    view7f0a07e0 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens the portfolio screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandPortfolioView();
      }
    });
  }

  @Override
  public void unbind() {
    VTViewPortfolio.ViewHolder target = this.target;
    // Calling unbind a second time fails here instead of working on already cleared fields.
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

    // Removing the listener drops the anonymous listener's reference to the holder, so the view no
    // longer calls into it.
    view7f0a07e0.setOnClickListener(null);
    view7f0a07e0 = null;
  }
}
