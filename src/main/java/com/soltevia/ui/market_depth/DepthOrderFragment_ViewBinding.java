/*
 * Connects DepthOrderFragment's bound views to the fragment layout and resolves its two bar colors
 * from resources. The constructor fills every field, and unbind nulls the view fields once.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.TitleBar;

public class DepthOrderFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the binding as released.
   */
  private DepthOrderFragment target;

  public DepthOrderFragment_ViewBinding(DepthOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.level2_by_order_list_view, "field 'orderListView'", ListView.class);
    target.orderChart = Utils.findRequiredViewAsType(source, R.id.order_chart, "field 'orderChart'", Level2ChartView.class);
    target.bidVolumeSumTextView = Utils.findRequiredViewAsType(source, R.id.level2_order_bid_sum, "field 'bidVolumeSumTextView'", BarTextView.class);
    target.askVolumeSumTextView = Utils.findRequiredViewAsType(source, R.id.level2_order_ask_sum, "field 'askVolumeSumTextView'", BarTextView.class);
    target.marketDepthMeter = Utils.findRequiredViewAsType(source, R.id.level2_header_bar, "field 'marketDepthMeter'", MarketDepthMeter.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.order_depth_title_bar, "field 'titleBar'", TitleBar.class);
    // Colors are resolved from the layout's context, which works on every API level through
    // ContextCompat.
    Context context = source.getContext();
    target.bidVolumeBarColor = ContextCompat.getColor(context, R.color.bid_volume_bar_color);
    target.askVolumeBarColor = ContextCompat.getColor(context, R.color.ask_volume_bar_color);
  }

  @Override
  public void unbind() {
    DepthOrderFragment target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the two color ints stay in the fragment.
    target.orderListView = null;
    target.orderChart = null;
    target.bidVolumeSumTextView = null;
    target.askVolumeSumTextView = null;
    target.marketDepthMeter = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.titleBar = null;
  }
}
