/*
 * Binds the six views of the net-liquidity-by-time fragment to its fields by resource id and
 * clears them again on unbind.
 */
package com.soltevia.ui.net_liquidity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.TitleBar;

public class NetLiqTimeFragment_ViewBinding implements Unbinder {
	private NetLiqTimeFragment target;

	public NetLiqTimeFragment_ViewBinding(NetLiqTimeFragment target, View source) {
		this.target = target;

		// Each lookup in source requires the view to exist with the given type; otherwise the call
		// throws with the quoted field description in its message. The layout ids and field types
		// must therefore stay in step.
		target.typeComboBox = Utils.findRequiredViewAsType(source, R.id.netliq_type_combobox, "field 'typeComboBox'", ExtendedComboBox.class);
		target.periodTimeComboBox = Utils.findRequiredViewAsType(source, R.id.netliq_period_time_combobox, "field 'periodTimeComboBox'", ExtendedComboBox.class);
		target.netLiqListView = Utils.findRequiredViewAsType(source, R.id.net_liq_time_list_view, "field 'netLiqListView'", ListView.class);
		target.netLiqChart = Utils.findRequiredViewAsType(source, R.id.netliq_time_chart_view, "field 'netLiqChart'", NetLiqChart.class);
		target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressLayout'", LinearLayout.class);
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.net_liq_time_header, "field 'titleBar'", TitleBar.class);
	}

	@Override
	public void unbind() {
		NetLiqTimeFragment target = this.target;
		// A second unbind throws, because target is nulled right after this check. Nulling the
		// fields keeps the fragment from holding on to the old views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.typeComboBox = null;
		target.periodTimeComboBox = null;
		target.netLiqListView = null;
		target.netLiqChart = null;
		target.progressLayout = null;
		target.titleBar = null;
	}
}
