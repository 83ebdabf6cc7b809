/*
 * Binds a ZagViewPortfolio.ViewHolder to the views in a layout root. It fills each annotated field
 * by id and wires the expand and next images to the holder's click handlers. unbind reverses this
 * once: it clears the fields, removes both listeners and drops the target.
 */
package com.soltevia.ui.zag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ColoredByValueTextView;

public class ZagViewPortfolio$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses null here to detect a second call.
     */
    private ZagViewPortfolio.ViewHolder target;

    /**
     * Kept so unbind can remove the expand image's click listener, since the target's field is
     * cleared before that.
     */
    private View view2131364017;

    /**
     * Kept so unbind can remove the next button's click listener.
     */
    private View view2131364019;

    @UiThread
    public ZagViewPortfolio$ViewHolder_ViewBinding(final ZagViewPortfolio.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view has the wrong type, so a layout mismatch fails here and not at first use.
        target.portfolioNameTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_title_label, "field 'portfolioNameTextView'", TextView.class);
        target.companiesCountTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_companies_count_value, "field 'companiesCountTextView'", TextView.class);
        target.stockCostTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_stock_cost_value, "field 'stockCostTextView'", TextView.class);
        target.currentValueTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_current_value_value, "field 'currentValueTextView'", TextView.class);
        target.changeTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_change_value, "field 'changeTextView'", ColoredByValueTextView.class);
        target.executedOrdersSellTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_executed_orders_sell_value, "field 'executedOrdersSellTextView'", TextView.class);
        target.executedOrdersBuyTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_executed_orders_buy_value, "field 'executedOrdersBuyTextView'", TextView.class);
        target.pendingOrdersSellTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_pending_orders_sell_value, "field 'pendingOrdersSellTextView'", TextView.class);
        target.pendingOrdersBuyTextView = Utils.findRequiredViewAsType(source, R.id.zag_view_portfolio_pending_orders_buy_value, "field 'pendingOrdersBuyTextView'", TextView.class);
        // Looked up untyped first so the same view can be stored for unbinding and also cast into
        // the typed field.
        view = Utils.findRequiredView(source, R.id.zag_view_portfolio_expand_image, "field 'expandImageView' and method 'expandPortfolioView'");
        target.expandImageView = Utils.castView(view, R.id.zag_view_portfolio_expand_image, "field 'expandImageView'", ImageView.class);
        view2131364017 = view;
        // The debouncing listener drops a repeated click that comes before the earlier click has
        // been handled, so a quick double tap opens the portfolio screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandPortfolioView();
            }
        });
        // Wired in the same way as the expand image, and its listener is removed in unbind.
        view = Utils.findRequiredView(source, R.id.zag_view_portfolio_next_button, "field 'nextPortfolioImageView' and method 'onZagNextPortfolioButtonClicked'");
        target.nextPortfolioImageView = Utils.castView(view, R.id.zag_view_portfolio_next_button, "field 'nextPortfolioImageView'", ImageView.class);
        view2131364019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZagNextPortfolioButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local before the field is nulled, so the nulling below still has a
        // reference to clear.
        ZagViewPortfolio.ViewHolder target = this.target;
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
        target.nextPortfolioImageView = null;

        // Clearing the listeners drops the click closures, which hold the former target.
        view2131364017.setOnClickListener(null);
        view2131364017 = null;
        view2131364019.setOnClickListener(null);
        view2131364019 = null;
    }
}
