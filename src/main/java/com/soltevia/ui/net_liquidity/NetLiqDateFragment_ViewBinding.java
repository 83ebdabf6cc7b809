/*
 * Binds the fragment's six view fields to their views by id, each required and checked against the
 * field's class, and unbind clears them again, after which the fragment no longer holds those
 * views.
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

public class NetLiqDateFragment_ViewBinding implements Unbinder {
  private NetLiqDateFragment target;

  public NetLiqDateFragment_ViewBinding(NetLiqDateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when a view is missing or of another
    // class, so the layout must hold all six ids.
    target.typeComboBox = Utils.findRequiredViewAsType(source, R.id.netliq_type_combobox, "field 'typeComboBox'", ExtendedComboBox.class);
    target.periodDateComboBox = Utils.findRequiredViewAsType(source, R.id.netliq_period_date_combobox, "field 'periodDateComboBox'", ExtendedComboBox.class);
    target.netLiqListView = Utils.findRequiredViewAsType(source, R.id.net_liq_date_list_view, "field 'netLiqListView'", ListView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressLayout'", LinearLayout.class);
    target.netLiqChart = Utils.findRequiredViewAsType(source, R.id.netliq_date_chart_view, "field 'netLiqChart'", NetLiqChart.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.net_liq_date_header, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    NetLiqDateFragment target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeComboBox = null;
    target.periodDateComboBox = null;
    target.netLiqListView = null;
    target.progressLayout = null;
    target.netLiqChart = null;
    target.titleBar = null;
  }
}
