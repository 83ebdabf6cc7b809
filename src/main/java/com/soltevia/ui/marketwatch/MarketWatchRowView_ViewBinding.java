/*
 * Binds a MarketWatchRowView to the child views of its row layout, gives the row its color values
 * from resources, and undoes the view part of that binding later. The constructor does every
 * lookup at once, writing straight into the target's fields. It also wires an optional, debounced
 * click on the company-details view to the row's onExpandButtonClicked. unbind() clears the view
 * fields and that listener. It can run only once per binding. The resolved color ints stay in the
 * target after unbinding.
 */
package com.soltevia.ui.marketwatch;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.PercentageBar;

public class MarketWatchRowView_ViewBinding implements Unbinder {
    /**
     * Holds the bound row until unbind(); null afterwards marks the binding as cleared, which
     * makes a second unbind() throw.
     */
    private MarketWatchRowView target;

    /**
     * Kept only so unbind() can detach the click listener; stays null when the layout has no
     * company-details view.
     */
    private View companyDetailsView;

    public MarketWatchRowView_ViewBinding(MarketWatchRowView target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the quoted field if the id is absent
        // from source or the view is not of the given class, so a layout change surfaces at bind
        // time rather than as a null later.
        target.openCompanyChartButton = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_chart_label, "field 'openCompanyChartButton'", ImageView.class);
        target.companyNameLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_name_label, "field 'companyNameLabel'", TextView.class);
        target.companySymbolLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_symbol_label, "field 'companySymbolLabel'", TextView.class);

        target.companyAskValueLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_ask_label, "field 'companyAskValueLabel'", TextView.class);
        target.companyAskValueSubLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_ask_volume_label, "field 'companyAskValueSubLabel'", TextView.class);
        target.companyBidValueLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_bid_label, "field 'companyBidValueLabel'", TextView.class);
        target.companyShowBidSubLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_bid_volume_label, "field 'companyShowBidSubLabel'", TextView.class);

        target.companyPriceValueLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_price_label, "field 'companyPriceValueLabel'", TextView.class);
        target.companyPriceValueSub1Label = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_change_label, "field 'companyPriceValueSub1Label'", TextView.class);
        target.companyPriceValueSub2Label = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_pchange_label, "field 'companyPriceValueSub2Label'", TextView.class);

        target.companyVolumeLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_volume_label, "field 'companyVolumeLabel'", TextView.class);
        target.companyValueLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_amount_label, "field 'companyValueLabel'", TextView.class);
        target.companyTradeValueLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_trades_label, "field 'companyTradeValueLabel'", TextView.class);

        target.companyHLSubLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_low_label, "field 'companyHLSubLabel'", TextView.class);
        target.companyHLValueLabel = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_high_label, "field 'companyHLValueLabel'", TextView.class);
        // The net-liquidity id must be a PercentageBar in the layout, not a TextView like its
        // neighbours.
        target.companyNetLiqValueBar = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_net_liquidity_label, "field 'companyNetLiqValueBar'", PercentageBar.class);

        target.maskLinearLayout = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_mask, "field 'maskLinearLayout'", LinearLayout.class);
        target.controlsContainer = Utils.findRequiredViewAsType(source, R.id.view_market_watch_row_layout, "field 'controlsContainer'", FrameLayout.class);
        target.companyFlagImageView = Utils.findRequiredViewAsType(source, R.id.company_flag, "field 'companyFlagImageView'", ImageView.class);

        // Unlike the required lookups, a plain findViewById accepts layouts without this id; the
        // click handler is then never installed.
        View view = source.findViewById(R.id.view_market_watch_row_company_details_label);
        if (view != null) {
            companyDetailsView = view;
            // The debouncing listener drops further taps until its posted reset runs, so a quick
            // double tap calls onExpandButtonClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // Uses the constructor's target parameter, not the field, so this callback
                    // does not depend on this.target; unbind() removes the listener instead.
                    target.onExpandButtonClicked();
                }
            });
        }

        // Colors are resolved once with the source view's context, so they reflect the resources
        // in effect at bind time; a later theme or configuration change needs a new binding.
        Context context = source.getContext();
        target.redColor = ContextCompat.getColor(context, R.color.red_color);
        target.darkRedColor = ContextCompat.getColor(context, R.color.dark_red_color);
        target.greenColor = ContextCompat.getColor(context, R.color.green_color);
        target.darkGreenColor = ContextCompat.getColor(context, R.color.dark_green_color);

        target.sectorBackColor = ContextCompat.getColor(context, R.color.market_watch_sector_row_background_color);
        target.companyBackColor = ContextCompat.getColor(context, R.color.market_watch_cell_background_color);

        target.highlightGreenColor = ContextCompat.getColor(context, R.color.green_color_highlight);
        target.highlightRedColor = ContextCompat.getColor(context, R.color.red_color_highlight);
    }

    @Override
    public void unbind() {
        // The field is read into a local and nulled before anything else, so a repeated call fails
        // at the check instead of clearing the fields twice.
        MarketWatchRowView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the row's child views be collected while the target
        // object lives on.
        target.openCompanyChartButton = null;
        target.companyNameLabel = null;
        target.companySymbolLabel = null;

        target.companyAskValueLabel = null;
        target.companyAskValueSubLabel = null;
        target.companyBidValueLabel = null;
        target.companyShowBidSubLabel = null;

        target.companyPriceValueLabel = null;
        target.companyPriceValueSub1Label = null;
        target.companyPriceValueSub2Label = null;

        target.companyVolumeLabel = null;
        target.companyValueLabel = null;
        target.companyTradeValueLabel = null;

        target.companyHLSubLabel = null;
        target.companyHLValueLabel = null;
        target.companyNetLiqValueBar = null;

        target.maskLinearLayout = null;
        target.controlsContainer = null;
        target.companyFlagImageView = null;

        // Only a listener that the constructor actually set is removed.
        if (companyDetailsView != null) {
            companyDetailsView.setOnClickListener(null);
            companyDetailsView = null;
        }
    }
}
