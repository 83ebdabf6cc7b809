/*
 * Connects TopMarketSummaryViewHolder's annotated fields and click methods to the views under a
 * source view, and undoes that in unbind. The constructor looks up each view by id with a type
 * check. It keeps the switch-market and logo views so their click listeners can be removed later,
 * and it resolves the green and red colours from the source's context. unbind can succeed only
 * once: it clears all eleven view fields on the target and detaches both listeners.
 */
package com.soltevia.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class TopMarketSummaryViewHolder_ViewBinding implements Unbinder {
  private TopMarketSummaryViewHolder target;

  private View view7f0a0307;

  private View view7f0a0306;

  public TopMarketSummaryViewHolder_ViewBinding(TopMarketSummaryViewHolder target) {
    // The view holder is itself the root that holds the inflated layout, so it serves as both
    // target and source.
    this(target, target);
  }

  public TopMarketSummaryViewHolder_ViewBinding(final TopMarketSummaryViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.marketName = Utils.findRequiredViewAsType(source, R.id.market_name, "field 'marketName'", TextView.class);
    target.generalIndexValue = Utils.findRequiredViewAsType(source, R.id.fragment_main_price_value_label, "field 'generalIndexValue'", TextView.class);
    target.generalIndexChange = Utils.findRequiredViewAsType(source, R.id.fragment_main_change_value_label, "field 'generalIndexChange'", TextView.class);
    target.generalIndexChangePercent = Utils.findRequiredViewAsType(source, R.id.fragment_main_pchange_value_label, "field 'generalIndexChangePercent'", TextView.class);
    target.generalIndexDirection = Utils.findRequiredViewAsType(source, R.id.fragment_main_price_icon_image, "field 'generalIndexDirection'", ImageView.class);
    target.marketTime = Utils.findRequiredViewAsType(source, R.id.fragment_main_market_clock_label, "field 'marketTime'", TextView.class);
    target.marketStatus = Utils.findRequiredViewAsType(source, R.id.fragment_main_market_status_label, "field 'marketStatus'", TextView.class);
    target.marketDetailsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_market_details_label, "field 'marketDetailsRelativeLayout'", ViewGroup.class);
    // One lookup serves both the switchMarketClickable field and the onMarketSwitch click method,
    // so the view is found once and then cast.
    view = Utils.findRequiredView(source, R.id.fragment_main_switch_market, "field 'switchMarketClickable' and method 'onMarketSwitch'");
    target.switchMarketClickable = Utils.castView(view, R.id.fragment_main_switch_market, "field 'switchMarketClickable'", ViewGroup.class);
    view7f0a0307 = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a quick double tap starts only one flip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarketSwitch();
      }
    });
    target.multiMarketIcon = Utils.findRequiredViewAsType(source, R.id.multi_market_icon, "field 'multiMarketIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_main_small_logo_image, "field 'imageView' and method 'onLogoClick'");
    target.imageView = Utils.castView(view, R.id.fragment_main_small_logo_image, "field 'imageView'", ImageView.class);
    view7f0a0306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClick();
      }
    });

    // The colours are read once, at bind time, from the source view's context.
    Context context = source.getContext();
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is nulled. A second unbind then finds
    // null and throws IllegalStateException.
    TopMarketSummaryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marketName = null;
    target.generalIndexValue = null;
    target.generalIndexChange = null;
    target.generalIndexChangePercent = null;
    target.generalIndexDirection = null;
    target.marketTime = null;
    target.marketStatus = null;
    target.marketDetailsRelativeLayout = null;
    target.switchMarketClickable = null;
    target.multiMarketIcon = null;
    target.imageView = null;

    // Removing the listeners stops the views from still calling back into the unbound target.
    view7f0a0307.setOnClickListener(null);
    view7f0a0307 = null;
    view7f0a0306.setOnClickListener(null);
    view7f0a0306 = null;
  }
}
