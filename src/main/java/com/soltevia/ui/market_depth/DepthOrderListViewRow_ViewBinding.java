/*
 * Fills a DepthOrderListViewRow's four cell fields and four colour fields from a view tree, and
 * clears the cells again. The constructor looks up each cell by id and type, failing at once if
 * one is missing or of the wrong class. It then resolves the colours through ContextCompat using
 * the source view's context. unbind nulls the cell references and the stored target, so a second
 * call throws.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.BarTextView;

public class DepthOrderListViewRow_ViewBinding implements Unbinder {
    private DepthOrderListViewRow target;

    /**
     * The row is itself the root of its inflated layout, so it serves as both target and search
     * root.
     */
    public DepthOrderListViewRow_ViewBinding(DepthOrderListViewRow target) {
        this(target, target);
    }

    public DepthOrderListViewRow_ViewBinding(DepthOrderListViewRow target, View source) {
        this.target = target;
        target.bidPrice = Utils.findRequiredViewAsType(source, R.id.level2_by_order_bid_price, "field 'bidPrice'", BarTextView.class);
        target.bidVolume = Utils.findRequiredViewAsType(source, R.id.level2_by_order_bid_volume, "field 'bidVolume'", BarTextView.class);
        target.askVolume = Utils.findRequiredViewAsType(source, R.id.level2_by_order_ask_volume, "field 'askVolume'", BarTextView.class);
        target.askPrice = Utils.findRequiredViewAsType(source, R.id.level2_by_order_ask_price, "field 'askPrice'", BarTextView.class);
        Context context = source.getContext();
        target.bidVolumeBarColor = ContextCompat.getColor(context, R.color.bid_volume_bar_color);
        target.bidVolumeBackColor = ContextCompat.getColor(context, R.color.bid_volume_back_color);
        target.askVolumeBarColor = ContextCompat.getColor(context, R.color.ask_volume_bar_color);
        target.askVolumeBackColor = ContextCompat.getColor(context, R.color.ask_volume_back_color);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        DepthOrderListViewRow target = this.target;
        // The target field doubles as a bound flag: null means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Only the view fields are cleared; the colour fields are ints and keep their values.
        target.bidPrice = null;
        target.bidVolume = null;
        target.askVolume = null;
        target.askPrice = null;
    }
}
