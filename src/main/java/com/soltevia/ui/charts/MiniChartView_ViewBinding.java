/*
 * Connects MiniChartView's annotated fields to the views and resources under a source view and
 * wires its click handlers. The constructor looks up each required view, casting where a type is
 * needed, and stores it on the target. It attaches a debouncing click listener to the chart button
 * and the four period buttons, then resolves the two colors and two drawables from the source's
 * context. unbind reverses the view part once by nulling the view fields and removing the
 * listeners.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrorel.stockchart.StockChartView;
import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;

public class MiniChartView_ViewBinding implements Unbinder {
  private MiniChartView target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View btnChartView;
  private View lblDayPeriodView;
  private View lblMonthPeriodView;
  private View lbl3MonthsPeriodView;
  private View lblYearPeriodView;

  /**
   * Uses the target as its own source, searching for the required ids among its own views.
   */
  public MiniChartView_ViewBinding(MiniChartView target) {
    this(target, target);
  }

  /**
   * A missing id makes findRequiredView throw with the field and method named in the message, so
   * the layout must contain every id listed.
   */
  public MiniChartView_ViewBinding(final MiniChartView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_mini_chart_button, "field 'btnChart' and method 'expandChartFragment'");
    target.btnChart = Utils.castView(view, R.id.view_mini_chart_button, "field 'btnChart'", ImageView.class);
    btnChartView = view;
    // Clicks pass through a debouncing listener, which drops rapid repeat clicks before they reach
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandChartFragment();
      }
    });
    target.chartView = Utils.findRequiredViewAsType(source, R.id.view_mini_chart_window, "field 'chartView'", StockChartView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_mini_chart_day_interval_label, "field 'lblDayPeriod' and method 'onClick'");
    target.lblDayPeriod = Utils.castView(view, R.id.view_mini_chart_day_interval_label, "field 'lblDayPeriod'", Button.class);
    lblDayPeriodView = view;
    // All four period buttons forward the clicked view to onClick, which tells them apart by
    // comparing it with the bound fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mini_chart_month_interval_label, "field 'lblMonthPeriod' and method 'onClick'");
    target.lblMonthPeriod = Utils.castView(view, R.id.view_mini_chart_month_interval_label, "field 'lblMonthPeriod'", Button.class);
    lblMonthPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mini_chart_3month_interval_label, "field 'lbl3MonthsPeriod' and method 'onClick'");
    target.lbl3MonthsPeriod = Utils.castView(view, R.id.view_mini_chart_3month_interval_label, "field 'lbl3MonthsPeriod'", Button.class);
    lbl3MonthsPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mini_chart_year_interval_label, "field 'lblYearPeriod' and method 'onClick'");
    target.lblYearPeriod = Utils.castView(view, R.id.view_mini_chart_year_interval_label, "field 'lblYearPeriod'", Button.class);
    lblYearPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectCompanyMask = Utils.findRequiredView(source, R.id.view_select_company_mask, "field 'selectCompanyMask'");
    // Colors and drawables are resolved once here, through the source's context.
    Context context = source.getContext();
    target.labelColor = ContextCompat.getColor(context, R.color.market_general_index_labels_color);
    target.selectedLabelColor = ContextCompat.getColor(context, R.color.white_color);
    target.unSelectDrawable = ContextCompat.getDrawable(context, R.drawable.mini_chart_periods_background);
    target.selectedDrawable = ContextCompat.getDrawable(context, R.drawable.mini_chart_periods_background_selected);
  }

  @Override
  public void unbind() {
    MiniChartView target = this.target;
    // A second call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the resolved colors and drawables stay on the target.
    target.btnChart = null;
    target.chartView = null;
    target.loadingView = null;
    target.waitingMask = null;
    target.lblDayPeriod = null;
    target.lblMonthPeriod = null;
    target.lbl3MonthsPeriod = null;
    target.lblYearPeriod = null;
    target.selectCompanyMask = null;

    btnChartView.setOnClickListener(null);
    btnChartView = null;
    lblDayPeriodView.setOnClickListener(null);
    lblDayPeriodView = null;
    lblMonthPeriodView.setOnClickListener(null);
    lblMonthPeriodView = null;
    lbl3MonthsPeriodView.setOnClickListener(null);
    lbl3MonthsPeriodView = null;
    lblYearPeriodView.setOnClickListener(null);
    lblYearPeriodView = null;
  }
}
