/*
 * Wires NetLiqListViewRow's view fields to the children of a source view by resource id and type,
 * and clears them again. The constructor looks up each field's view, and unbind nulls the same
 * fields. After unbind the binding no longer holds the row, and a second unbind throws.
 */
package com.soltevia.ui.net_liquidity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.MyTextView;

public class NetLiqListViewRow_ViewBinding implements Unbinder {
    private NetLiqListViewRow target;

    public NetLiqListViewRow_ViewBinding(NetLiqListViewRow target) {
        // Uses the row itself as the view to search, which matches init inflating the layout into
        // the row.
        this(target, target);
    }

    public NetLiqListViewRow_ViewBinding(NetLiqListViewRow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when an id is missing or its
        // view has another class, so a layout change must keep these ids and view types.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.net_liq_list_view_container,"field 'frameLayout'", FrameLayout.class);
        target.buyTextView = Utils.findRequiredViewAsType(source, R.id.liq_price_buy_text_view, "field 'buyTextView'", MyTextView.class);
        target.sellTextView = Utils.findRequiredViewAsType(source, R.id.liq_price_sell_text_view, "field 'sellTextView'", MyTextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.liq_price_price_text_view, "field 'priceTextView'", MyTextView.class);
        target.liqTextView = Utils.findRequiredViewAsType(source, R.id.liq_price_liq_text_view, "field 'liqTextView'", MyTextView.class);
        target.percBar = Utils.findRequiredViewAsType(source, R.id.liq_price_perc_text_view, "field 'percBar'", BarTextView.class);

        target.buyVolume = Utils.findRequiredViewAsType(source, R.id.liq_price_buy_volume_text_view, "field 'buyVolume'", MyTextView.class);
        target.sellVolume = Utils.findRequiredViewAsType(source, R.id.liq_price_sell_volume_text_view, "field 'sellVolume'", MyTextView.class);
        target.buyCount = Utils.findRequiredViewAsType(source, R.id.liq_price_buy_count_text_view, "field 'buyCount'", MyTextView.class);
        target.sellCount = Utils.findRequiredViewAsType(source, R.id.liq_price_sell_count_text_view, "field 'sellCount'", MyTextView.class);
    }

    @Override
    public void unbind() {
        NetLiqListViewRow target = this.target;
        // The target field doubles as the bound flag. It is cleared before the views, so a
        // repeated unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulls every field that the constructor set. A later viewData call on this row would then
        // fail on a null view.
        target.frameLayout = null;
        target.buyTextView = null;
        target.sellTextView = null;
        target.priceTextView = null;
        target.liqTextView = null;
        target.percBar = null;

        target.buyVolume = null;
        target.sellVolume = null;
        target.buyCount = null;
        target.sellCount = null;
    }
}
