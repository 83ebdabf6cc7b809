/*
 * Binds the views of one position row to the fields of a PositionItemViewHolder and routes taps on
 * the sell view to its onSellClicked. The constructor looks up each view by id under the row's
 * root view and fills the matching field. unbind sets those fields back to null and removes the
 * click listener. The two run in that order, and unbind runs only once, because a second call
 * finds target already null and throws.
 */
package com.soltevia.ui.zag;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ColoredByValueTextView;
import com.soltevia.ui.components.MyTextView;

public class ZagPositionListAdapter$PositionItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by the first unbind, which is what lets a repeated unbind be detected.
     */
    private ZagPositionListAdapter.PositionItemViewHolder target;

    /**
     * Kept only so that unbind can remove the listener from the same view it was set on.
     */
    private View sellButtonView;

    public ZagPositionListAdapter$PositionItemViewHolder_ViewBinding(final ZagPositionListAdapter.PositionItemViewHolder target, View source) {
        this.target = target;

        target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_company_name, "field 'companyNameTextView'", MyTextView.class);
        target.companySymbolTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_company_symbol, "field 'companySymbolTextView'", MyTextView.class);
        target.freeQuantityTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_free_quantity, "field 'freeQuantityTextView'", MyTextView.class);
        target.costTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_cost, "field 'costTextView'", MyTextView.class);
        target.currentPriceTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_current_price, "field 'currentPriceTextView'", MyTextView.class);
        target.totalCostTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_total_cost, "field 'totalCostTextView'", MyTextView.class);
        target.currentTotalCostTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_current_total_cost, "field 'currentTotalCostTextView'", MyTextView.class);
        target.costDiffTextView = Utils.findRequiredViewAsType(source, R.id.zag_portfolio_position_cost_diff, "field 'costDiffTextView'", ColoredByValueTextView.class);
        // The sell view is found once and serves both as the field and as the click target for
        // onSellClicked.
        View view = Utils.findRequiredView(source, R.id.zag_portfolio_list_sell_button, "field 'sellButton' and method 'onSellClicked'");
        target.sellButton = Utils.castView(view, R.id.zag_portfolio_list_sell_button, "field 'sellButton'", MyTextView.class);
        sellButtonView = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a fast double
        // tap does not post the sell events twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSellClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ZagPositionListAdapter.PositionItemViewHolder target = this.target;
        // The check and the nulling of this.target come before any field is cleared, so a second
        // call fails at once instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.companyNameTextView = null;
        target.companySymbolTextView = null;
        target.freeQuantityTextView = null;
        target.costTextView = null;
        target.currentPriceTextView = null;
        target.totalCostTextView = null;
        target.currentTotalCostTextView = null;
        target.costDiffTextView = null;
        target.sellButton = null;


        // Removing the listener drops its reference to target, so the row view no longer keeps the
        // holder reachable.
        sellButtonView.setOnClickListener(null);
        sellButtonView = null;
    }
}
