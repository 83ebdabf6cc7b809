/*
 * Fills DepthPriceFragment's ten view fields and two colour fields from its inflated layout, and
 * clears the views again on unbind. Each view is looked up by id and type and fails at once if
 * absent or of another class, so the layout must contain all ten ids. Colours are resolved from
 * the source view's context through ContextCompat.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TitleBar;

public class DepthPriceFragment_ViewBinding implements Unbinder {
    private DepthPriceFragment target;

    /**
     * The fragment is not itself a view, so the root of its inflated layout is passed separately
     * as source.
     */
    public DepthPriceFragment_ViewBinding(DepthPriceFragment target, View source) {
        this.target = target;
        target.priceListView = Utils.findRequiredViewAsType(source, R.id.level2_by_price_list_view, "field 'priceListView'", ListView.class);
        target.orderChart = Utils.findRequiredViewAsType(source, R.id.price_chart, "field 'orderChart'", Level2ChartView.class);
        target.bidVolumeSumTextView = Utils.findRequiredViewAsType(source, R.id.level2_price_bid_sum, "field 'bidVolumeSumTextView'", BarTextView.class);
        target.askVolumeSumTextView = Utils.findRequiredViewAsType(source, R.id.level2_price_ask_sum, "field 'askVolumeSumTextView'", BarTextView.class);
        target.marketDepthMeter = Utils.findRequiredViewAsType(source, R.id.level2_header_bar, "field 'marketDepthMeter'", MarketDepthMeter.class);
        target.askDepthSumText = Utils.findRequiredViewAsType(source, R.id.level2_price_ask_depth_sum, "field 'askDepthSumText'", MyTextView.class);
        target.bidDepthSumText = Utils.findRequiredViewAsType(source, R.id.level2_price_bid_depth_sum, "field 'bidDepthSumText'", MyTextView.class);
        target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.price_depth_title_bar, "field 'titleBar'", TitleBar.class);
        // The source view's context is used for colour lookup, so the colours match the theme the
        // layout was inflated with.
        Context context = source.getContext();
        target.bidVolumeBarColor = ContextCompat.getColor(context, R.color.bid_volume_bar_color);
        target.askVolumeBarColor = ContextCompat.getColor(context, R.color.ask_volume_bar_color);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        DepthPriceFragment target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The view references are released so the fragment no longer reaches into the old view
        // tree; the colour fields are ints and are left as they are.
        target.priceListView = null;
        target.orderChart = null;
        target.bidVolumeSumTextView = null;
        target.askVolumeSumTextView = null;
        target.marketDepthMeter = null;
        target.askDepthSumText = null;
        target.bidDepthSumText = null;
        target.waitingMask = null;
        target.loadingView = null;
        target.titleBar = null;
    }
}
