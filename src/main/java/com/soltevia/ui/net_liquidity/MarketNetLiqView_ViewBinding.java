/*
 * Connects MarketNetLiqView's picker image and title label to their layout views through
 * ButterKnife, after super has made the parent NetLiqView bindings. Both views get a debouncing
 * click listener that calls onSelectMarket. The bound views are kept in fields so that unbind can
 * detach their listeners.
 */
package com.soltevia.ui.net_liquidity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBoxImage;

public class MarketNetLiqView_ViewBinding extends NetLiqView_ViewBinding {
    private MarketNetLiqView target;

    private View view2131363030;
    private View view2131362710;

    /**
     * Uses the view itself as the root in which the bound ids are searched.
     */
    public MarketNetLiqView_ViewBinding(MarketNetLiqView target) {
        this(target, target);
    }

    public MarketNetLiqView_ViewBinding(final MarketNetLiqView target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source, so the layout must contain both
        // views.
        view = Utils.findRequiredView(source, R.id.net_liq_expand_market_image, "field 'selectMarket' and method 'onSelectMarket'");
        target.selectMarket = Utils.castView(view, R.id.net_liq_expand_market_image, "field 'selectMarket'", ExtendedComboBoxImage.class);
        view2131363030 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectMarket();
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_company_net_liquidity_company_name_label, "field 'titleLabel' and method 'onSelectMarket'");
        target.titleLabel = Utils.castView(view, R.id.layout_company_net_liquidity_company_name_label, "field 'titleLabel'", TextView.class);
        view2131362710 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectMarket();
            }
        });
    }

    /**
     * Works once per binding: a second call throws because target is already cleared. This class
     * clears its own fields and listeners before super.unbind clears the parent's.
     */
    @Override
    public void unbind() {
        MarketNetLiqView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.selectMarket = null;
        target.titleLabel = null;

        view2131363030.setOnClickListener(null);
        view2131363030 = null;
        view2131362710.setOnClickListener(null);
        view2131362710 = null;

        super.unbind();
    }
}
