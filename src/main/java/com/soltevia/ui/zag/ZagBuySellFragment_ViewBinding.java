/*
 * Connects ZagBuySellFragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's fields, wires click listeners and resolves the two colors, and
 * unbind clears all of these again. The sell and buy areas are both fields and click targets,
 * while the two buttons are click targets only. Each button is routed to the same
 * onSellLayoutClick or onBuyLayoutClick as its area. unbind may run only once per instance.
 */
package com.soltevia.ui.zag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TitleBar;

public class ZagBuySellFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks that unbinding has already happened.
   */
  private ZagBuySellFragment target;

  /**
   * Each view that gets a click listener is kept only so that unbind can detach that listener.
   */
  private View view7f0a0827;

  private View view7f0a0826;

  private View view7f0a0841;

  private View view7f0a0828;

  @UiThread
  public ZagBuySellFragment_ViewBinding(final ZagBuySellFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field named in its message when the id is missing or has another
    // type, so layout changes must keep these ids and types.
    target.companyPriceLabel = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_company_price, "field 'companyPriceLabel'", MyTextView.class);
    target.companyArrow = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_company_arrow, "field 'companyArrow'", ImageView.class);
    target.companyPChange = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_company_p_change, "field 'companyPChange'", MyTextView.class);
    target.askPriceTextView = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_fragment_company_ask_price, "field 'askPriceTextView'", MyTextView.class);
    target.bidPriceTextView = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_fragment_company_bid_price, "field 'bidPriceTextView'", MyTextView.class);
    target.maxPrice = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_fragment_company_max_price, "field 'maxPrice'", MyTextView.class);
    target.minPrice = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_fragment_company_min_price, "field 'minPrice'", MyTextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_fragment_container, "field 'containerLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_Fragment_sell_layout, "field 'sellLayout' and method 'onSellLayoutClick'");
    target.sellLayout = Utils.castView(view, R.id.zag_buy_sell_Fragment_sell_layout, "field 'sellLayout'", ViewGroup.class);
    view7f0a0827 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSellLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_Fragment_buy_layout, "field 'buyLayout' and method 'onBuyLayoutClick'");
    target.buyLayout = Utils.castView(view, R.id.zag_buy_sell_Fragment_buy_layout, "field 'buyLayout'", ViewGroup.class);
    view7f0a0826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyLayoutClick();
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.company_announcement_title_bar, "field 'titleBar'", TitleBar.class);
    // The buttons share the handlers of their areas, so both paths honor editMode the same way.
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_sell_button, "method 'onSellLayoutClick'");
    view7f0a0841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSellLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_buy_button, "method 'onBuyLayoutClick'");
    view7f0a0828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyLayoutClick();
      }
    });

    // Colors are read once, at bind time, from the source view's context.
    Context context = source.getContext();
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZagBuySellFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyPriceLabel = null;
    target.companyArrow = null;
    target.companyPChange = null;
    target.askPriceTextView = null;
    target.bidPriceTextView = null;
    target.maxPrice = null;
    target.minPrice = null;
    target.containerLayout = null;
    target.sellLayout = null;
    target.buyLayout = null;
    target.titleBar = null;

    // Listeners are detached so that the views no longer reference the fragment after unbind.
    view7f0a0827.setOnClickListener(null);
    view7f0a0827 = null;
    view7f0a0826.setOnClickListener(null);
    view7f0a0826 = null;
    view7f0a0841.setOnClickListener(null);
    view7f0a0841 = null;
    view7f0a0828.setOnClickListener(null);
    view7f0a0828 = null;
  }
}
