/*
 * ButterKnife binder for NetLiqPriceFragment. The constructor looks up five views in the inflated
 * layout and stores them in the fragment's fields, and unbind sets those fields back to null.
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

public class NetLiqPriceFragment_ViewBinding implements Unbinder {
  private NetLiqPriceFragment target;

  public NetLiqPriceFragment_ViewBinding(NetLiqPriceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type, so
    // a mismatched layout fails at bind time.
    target.typeComboBox = Utils.findRequiredViewAsType(source, R.id.netliq_type_combobox, "field 'typeComboBox'", ExtendedComboBox.class);
    target.netLiqListView = Utils.findRequiredViewAsType(source, R.id.net_liq_price_list_view, "field 'netLiqListView'", ListView.class);
    target.netLiqChart = Utils.findRequiredViewAsType(source, R.id.netliq_chart_view, "field 'netLiqChart'", NetLiqChart.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressBar'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.net_liq_price_header, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    NetLiqPriceFragment target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeComboBox = null;
    target.netLiqListView = null;
    target.netLiqChart = null;
    target.progressBar = null;
    target.titleBar = null;
  }
}
