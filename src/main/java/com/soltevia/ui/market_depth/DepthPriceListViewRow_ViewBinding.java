/*
 * Binds a DepthPriceListViewRow to its layout. The constructor finds six BarTextView cells and the
 * row's LinearLayout by resource id and stores them in the target's fields. It then reads four ask
 * and bid colours from the source view's context. unbind() later clears those view fields and
 * works only once.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.BarTextView;

public class DepthPriceListViewRow_ViewBinding implements Unbinder {
  private DepthPriceListViewRow target;

  /**
   * Uses the target itself as the view to search, so the target must already contain the inflated
   * row layout.
   */
  public DepthPriceListViewRow_ViewBinding(DepthPriceListViewRow target) {
    this(target, target);
  }

  public DepthPriceListViewRow_ViewBinding(DepthPriceListViewRow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.bidPrice = Utils.findRequiredViewAsType(source, R.id.level2_by_price_bid_price, "field 'bidPrice'", BarTextView.class);
    target.bidVolume = Utils.findRequiredViewAsType(source, R.id.level2_by_price_bid_volume, "field 'bidVolume'", BarTextView.class);
    target.askVolume = Utils.findRequiredViewAsType(source, R.id.level2_by_price_ask_volume, "field 'askVolume'", BarTextView.class);
    target.askPrice = Utils.findRequiredViewAsType(source, R.id.level2_by_price_ask_price, "field 'askPrice'", BarTextView.class);
    target.askDepth = Utils.findRequiredViewAsType(source, R.id.level2_price_ask_depth, "field 'askDepth'", BarTextView.class);
    target.bidDepth = Utils.findRequiredViewAsType(source, R.id.level2_price_bid_depth, "field 'bidDepth'", BarTextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.level2_price_row_container, "field 'container'", LinearLayout.class);

    // Colours are resolved once, against the source's context at bind time, and stored as plain
    // ints on the target.
    Context context = source.getContext();
    target.askVolumeBarColor = ContextCompat.getColor(context, R.color.ask_volume_bar_color);
    target.askVolumeBackColor = ContextCompat.getColor(context, R.color.ask_volume_back_color);
    target.bidVolumeBarColor = ContextCompat.getColor(context, R.color.bid_volume_bar_color);
    target.bidVolumeBackColor = ContextCompat.getColor(context, R.color.bid_volume_back_color);
  }

  @Override
  public void unbind() {
    DepthPriceListViewRow target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the four colour ints keep their values.
    target.bidPrice = null;
    target.bidVolume = null;
    target.askVolume = null;
    target.askPrice = null;
    target.askDepth = null;
    target.bidDepth = null;
    target.container = null;
  }
}
