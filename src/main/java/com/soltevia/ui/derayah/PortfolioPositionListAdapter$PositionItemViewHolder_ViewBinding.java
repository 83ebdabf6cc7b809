/*
 * Resolves every view of a position row into its holder when constructed and wires the sell
 * button, then undoes both in unbind. The sell button is looked up once as a plain view, so the
 * same reference can be cast into the holder's field and also kept in view7f0a01f8. unbind needs
 * that kept reference to detach the click listener. unbind must be called at most once, since a
 * second call throws.
 */
package com.soltevia.ui.derayah;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ColoredByValueTextView;
import com.soltevia.ui.components.MyTextView;

/**
 * Fills the position row fields and routes a sell button click to onSellClicked.
 */
public class PortfolioPositionListAdapter$PositionItemViewHolder_ViewBinding implements Unbinder {
  private PortfolioPositionListAdapter.PositionItemViewHolder target;

  private View view7f0a01f8;

  public PortfolioPositionListAdapter$PositionItemViewHolder_ViewBinding(
      final PortfolioPositionListAdapter.PositionItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is missing from the row or the view has
    // another type.
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_company_name, "field 'companyNameTextView'", MyTextView.class);
    target.companySymbolTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_company_symbol, "field 'companySymbolTextView'", MyTextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_quantity, "field 'quantityTextView'", MyTextView.class);
    target.freeQuantityTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_free_quantity, "field 'freeQuantityTextView'", MyTextView.class);
    target.costTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_cost, "field 'costTextView'", MyTextView.class);
    target.currentPriceTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_current_price, "field 'currentPriceTextView'", MyTextView.class);
    target.totalCostTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_total_cost, "field 'totalCostTextView'", MyTextView.class);
    target.currentTotalCostTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_current_total_cost, "field 'currentTotalCostTextView'", MyTextView.class);
    target.costDiffTextView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_position_cost_diff, "field 'costDiffTextView'", ColoredByValueTextView.class);
    // The description names both the field and the method, so a missing view reports both uses of
    // this id.
    view = Utils.findRequiredView(source, R.id.derayah_portfolio_list_sell_button, "field 'sellButton' and method 'onSellClicked'");
    target.sellButton = Utils.castView(view, R.id.derayah_portfolio_list_sell_button, "field 'sellButton'", MyTextView.class);
    view7f0a01f8 = view;
    // The debouncing listener ignores further clicks until the main thread has processed its next
    // message, so a rapid double tap calls onSellClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSellClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PortfolioPositionListAdapter.PositionItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyNameTextView = null;
    target.companySymbolTextView = null;
    target.quantityTextView = null;
    target.freeQuantityTextView = null;
    target.costTextView = null;
    target.currentPriceTextView = null;
    target.totalCostTextView = null;
    target.currentTotalCostTextView = null;
    target.costDiffTextView = null;
    target.sellButton = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the released holder.
    view7f0a01f8.setOnClickListener(null);
    view7f0a01f8 = null;
  }
}
