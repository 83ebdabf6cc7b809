/*
 * Binds the ten child views of a net-liquidity time row to the row's fields by resource id, and
 * clears them on unbind.
 */
package com.soltevia.ui.net_liquidity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.MyTextView;

public class NetLiqTimeListViewRow_ViewBinding implements Unbinder {
	private NetLiqTimeListViewRow target;

	/**
	 * Uses the row itself as the search root, which works because the row inflates its layout into
	 * itself.
	 */
	public NetLiqTimeListViewRow_ViewBinding(NetLiqTimeListViewRow target) {
		this(target, target);
	}

	public NetLiqTimeListViewRow_ViewBinding(NetLiqTimeListViewRow target, View source) {
		this.target = target;

		// Every view is required: a missing id or a view of another type makes the lookup throw,
		// naming the field in the message.
		target.frameLayout = Utils.findRequiredViewAsType(source, R.id.net_liq_time_list_view_container, "field 'frameLayout'", FrameLayout.class);
		target.buyTextView = Utils.findRequiredViewAsType(source, R.id.liq_time_buy_text_view, "field 'buyTextView'", MyTextView.class);
		target.sellTextView = Utils.findRequiredViewAsType(source, R.id.liq_time_sell_text_view, "field 'sellTextView'", MyTextView.class);
		target.timeTextView = Utils.findRequiredViewAsType(source, R.id.liq_time_time_text_view, "field 'timeTextView'", MyTextView.class);
		target.liqTextView = Utils.findRequiredViewAsType(source, R.id.liq_time_liq_text_view, "field 'liqTextView'", MyTextView.class);
		target.percBar = Utils.findRequiredViewAsType(source, R.id.liq_time_perc_text_view, "field 'percBar'", BarTextView.class);
		target.buyVolume = Utils.findRequiredViewAsType(source, R.id.liq_time_buy_volume_text_view, "field 'buyVolume'", MyTextView.class);
		target.sellVolume = Utils.findRequiredViewAsType(source, R.id.liq_time_sell_volume_text_view, "field 'sellVolume'", MyTextView.class);
		target.buyCount = Utils.findRequiredViewAsType(source, R.id.liq_time_buy_count_text_view, "field 'buyCount'", MyTextView.class);
		target.sellCount = Utils.findRequiredViewAsType(source, R.id.liq_time_sell_count_text_view, "field 'sellCount'", MyTextView.class);
	}

	@Override
	public void unbind() {
		NetLiqTimeListViewRow target = this.target;
		// A second unbind throws because target is nulled here, and resetting the fields releases
		// the row's child views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.frameLayout = null;
		target.buyTextView = null;
		target.sellTextView = null;
		target.timeTextView = null;
		target.liqTextView = null;
		target.percBar = null;
		target.buyVolume = null;
		target.sellVolume = null;
		target.buyCount = null;
		target.sellCount = null;
	}
}
