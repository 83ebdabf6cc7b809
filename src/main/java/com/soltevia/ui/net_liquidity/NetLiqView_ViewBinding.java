/*
 * Wires a NetLiqView to its child views. The constructor looks up each required view by resource
 * id, casts it and stores it in the target's fields. It also attaches a debounced click listener
 * to the subscribe-mask button that calls the target's onLogin. unbind reverses this by nulling
 * the fields and detaching the listener, and it may run only once: a second call finds the target
 * already null and throws.
 */
package com.soltevia.ui.net_liquidity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.PercentageBar;

public class NetLiqView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind treats a null value as proof that it has
   * already run.
   */
  private NetLiqView target;

  /**
   * Kept only so unbind can remove the click listener, since the button has no matching field on
   * the target.
   */
  private View maskSubButtonView;

  public NetLiqView_ViewBinding(NetLiqView target) {
    // Searches the target itself, so the target must already contain the inflated layout.
    this(target, target);
  }

  public NetLiqView_ViewBinding(final NetLiqView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.lytSelection = Utils.findRequiredViewAsType(source, R.id.net_liq_company_layout, "field 'lytSelection'", RelativeLayout.class);
    target.barNetLiq = Utils.findRequiredViewAsType(source, R.id.layout_company_net_liquidity_net_liquidity_bar, "field 'barNetLiq'", PercentageBar.class);
    target.lblFLowValue = Utils.findRequiredViewAsType(source, R.id.layout_company_net_liquidity_flow_label, "field 'lblFLowValue'", TextView.class);
    target.lblNetValue = Utils.findRequiredViewAsType(source, R.id.layout_company_net_liquidity_net_label, "field 'lblNetValue'", TextView.class);
    target.lblInValue = Utils.findRequiredViewAsType(source, R.id.layout_company_net_liquidity_in_amount_label, "field 'lblInValue'", TextView.class);
    target.lblInVolume = Utils.findRequiredViewAsType(source, R.id.layout_company_net_liquidity_in_volume_label, "field 'lblInVolume'", TextView.class);
    target.lblOutValue = Utils.findRequiredViewAsType(source, R.id.layout_company_net_liquidity_out_amount_label, "field 'lblOutValue'", TextView.class);
    target.lblOutVolume = Utils.findRequiredViewAsType(source, R.id.layout_company_net_liquidity_out_volume_label, "field 'lblOutVolume'", TextView.class);
    target.selectCompanyMask = Utils.findRequiredView(source, R.id.view_select_company_mask, "field 'selectCompanyMask'");
    target.expandNetLiq = Utils.findRequiredViewAsType(source, R.id.expand_net_liq, "field 'expandNetLiq'", ImageView.class);
      target.noSubTitle = Utils.findRequiredViewAsType(source, R.id.no_sub_title, "field 'noSubTitle'", MyTextView.class);
      target.noSubMask = Utils.findRequiredView(source, R.id.view_no_sub_mask, "field 'noSubMask'");
      // Described as a method binding because this view is bound only to the onLogin handler, not
      // to any field.
      View view = Utils.findRequiredView(source, R.id.mask_sub_btn, "method 'onLogin'");
      maskSubButtonView = view;
      // DebouncingOnClickListener ignores further clicks until its re-enable step runs on the main
      // thread, so rapid taps reach onLogin once.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    NetLiqView target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already cleared
    // listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytSelection = null;
    target.barNetLiq = null;
    target.lblFLowValue = null;
    target.lblNetValue = null;
    target.lblInValue = null;
    target.lblInVolume = null;
    target.lblOutValue = null;
    target.lblOutVolume = null;
    target.selectCompanyMask = null;
    target.expandNetLiq = null;
    target.noSubTitle = null;
      target.noSubMask = null;

    // Removing the listener drops the anonymous class's reference to the target.
    maskSubButtonView.setOnClickListener(null);
    maskSubButtonView = null;
  }
}
