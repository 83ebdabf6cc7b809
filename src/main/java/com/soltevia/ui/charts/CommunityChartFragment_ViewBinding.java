/*
 * Binds a CommunityChartFragment's view fields, its close-icon click handler and five color values
 * from a root view, and clears them again on unbind. The constructor looks up each required view
 * by id inside source and casts it to the field's type. It reads the colors through the source
 * view's context. The clicked view is kept in a field so that unbind can detach its listener. The
 * constructor must run first, and unbind may run only once.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;

public class CommunityChartFragment_ViewBinding implements Unbinder {
  private CommunityChartFragment target;

  /**
   * Holds the close-icon view so unbind can remove its click listener. Only the constructor sets
   * it.
   */
  private View view7f0a02f2;

  public CommunityChartFragment_ViewBinding(CommunityChartFragment target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    target.mChartView = Utils.findRequiredViewAsType(source, R.id.stockChartView, "field 'mChartView'", ChartView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.fragment_chart_layout, "field 'mainLayout'", FrameLayout.class);
    // The close icon is fetched once as a plain View and then cast for the field, because that
    // same instance also gets the click listener below.
    view = Utils.findRequiredView(source, R.id.fragment_chart_close_icon, "field 'btnCloseChart' and method 'onClose'");
    target.btnCloseChart = Utils.castView(view, R.id.fragment_chart_close_icon, "field 'btnCloseChart'", ImageView.class);
    view7f0a02f2 = view;
    // Butter Knife's debouncing listener ignores clicks that come too close together, so a double
    // tap does not call onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.percentageChangeTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_pchange_label, "field 'percentageChangeTextView'", TextView.class);
    target.waterMarkName = Utils.findRequiredViewAsType(source, R.id.water_mark_name, "field 'waterMarkName'", TextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_change_label, "field 'changeTextView'", TextView.class);
    target.changeArrowImageView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_change_icon, "field 'changeArrowImageView'", ImageView.class);
    target.closePriceTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_company_price_label, "field 'closePriceTextView'", TextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_index_name_label, "field 'companyNameTextView'", TextView.class);
    target.waterMarketImageView = Utils.findRequiredViewAsType(source, R.id.water_market_image, "field 'waterMarketImageView'", ImageView.class);
    // Colors are read from resources once, through the source view's context. They are plain ints,
    // which is why unbind leaves them in place.
    Context context = source.getContext();
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.whiteColor = ContextCompat.getColor(context, R.color.white_color);
    target.changeGreenColor = ContextCompat.getColor(context, R.color.app_std_change_up_color);
    target.changeRedColor = ContextCompat.getColor(context, R.color.app_std_change_down_color);
  }

  @Override
  public void unbind() {
    CommunityChartFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of running the
    // clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.loadingMask = null;
    target.mChartView = null;
    target.mainLayout = null;
    target.btnCloseChart = null;
    target.percentageChangeTextView = null;
    target.waterMarkName = null;
    target.changeTextView = null;
    target.changeArrowImageView = null;
    target.closePriceTextView = null;
    target.companyNameTextView = null;
    target.waterMarketImageView = null;

    // The anonymous listener holds the fragment, so it is removed from the view before the view
    // reference is dropped.
    view7f0a02f2.setOnClickListener(null);
    view7f0a02f2 = null;
  }
}
