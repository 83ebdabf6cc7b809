/*
 * Binds the row's eight view fields to views found inside the row by id, and unbind clears them
 * again. Each lookup is required and checked against the field's class.
 */
package com.soltevia.ui.net_liquidity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.MyTextView;

public class NetLiqDateListViewRow_ViewBinding implements Unbinder {
  private NetLiqDateListViewRow target;

  /**
   * The row serves as both target and view root, since it inflates its layout into itself.
   */
  public NetLiqDateListViewRow_ViewBinding(NetLiqDateListViewRow target) {
    this(target, target);
  }

  public NetLiqDateListViewRow_ViewBinding(NetLiqDateListViewRow target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail with the quoted field name, so
    // the row layout must hold all eight ids.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.net_liq_date_list_view_container, "field 'frameLayout'", FrameLayout.class);
    target.buyTextView = Utils.findRequiredViewAsType(source, R.id.liq_date_buy_text_view, "field 'buyTextView'", MyTextView.class);
    target.sellTextView = Utils.findRequiredViewAsType(source, R.id.liq_date_sell_text_view, "field 'sellTextView'", MyTextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.liq_date_date_text_view, "field 'priceTextView'", MyTextView.class);
    target.liqTextView = Utils.findRequiredViewAsType(source, R.id.liq_date_liq_text_view, "field 'liqTextView'", MyTextView.class);
    target.percBar = Utils.findRequiredViewAsType(source, R.id.liq_date_perc_text_view, "field 'percBar'", BarTextView.class);
    target.buyVolume = Utils.findRequiredViewAsType(source, R.id.liq_date_buy_volume_text_view, "field 'buyVolume'", MyTextView.class);
    target.sellVolume = Utils.findRequiredViewAsType(source, R.id.liq_date_sell_volume_text_view, "field 'sellVolume'", MyTextView.class);
  }

  @Override
  public void unbind() {
    NetLiqDateListViewRow target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the row's fields are null, so setData cannot run on this row again.
    target.frameLayout = null;
    target.buyTextView = null;
    target.sellTextView = null;
    target.priceTextView = null;
    target.liqTextView = null;
    target.percBar = null;
    target.buyVolume = null;
    target.sellVolume = null;
  }
}
