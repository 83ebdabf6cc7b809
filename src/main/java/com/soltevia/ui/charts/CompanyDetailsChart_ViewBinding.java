/*
 * Binds CompanyDetailsChart's eight view fields by id from a source view and sets them to null on
 * unbind. The one-argument constructor uses the chart itself as the source, which fits a view that
 * inflates its layout into itself. Each lookup throws when an id is missing or of the wrong type.
 */
package com.soltevia.ui.charts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorel.stockchart.StockChartView;
import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class CompanyDetailsChart_ViewBinding implements Unbinder {
  private CompanyDetailsChart target;

  public CompanyDetailsChart_ViewBinding(CompanyDetailsChart target) {
    this(target, target);
  }

  public CompanyDetailsChart_ViewBinding(CompanyDetailsChart target, View source) {
    this.target = target;

    // Only fields are bound here. The button's click listener is set by the chart's own init.
    target.btnChart = Utils.findRequiredViewAsType(source, R.id.view_company_detail_chart_button, "field 'btnChart'", ImageView.class);
    target.directionImageView = Utils.findRequiredViewAsType(source, R.id.view_company_detail_direction, "field 'directionImageView'", ImageView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.company_detail_view_chart, "field 'chartView'", StockChartView.class);
    target.closeTextView = Utils.findRequiredViewAsType(source, R.id.company_detail_chart_close_text, "field 'closeTextView'", MyTextView.class);
    target.changePercTextView = Utils.findRequiredViewAsType(source, R.id.company_detail_chart_change_per_text, "field 'changePercTextView'", MyTextView.class);
    target.percTextView = Utils.findRequiredViewAsType(source, R.id.company_detail_chart_change_text, "field 'percTextView'", MyTextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CompanyDetailsChart target = this.target;
    // Because target was cleared by the first unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChart = null;
    target.directionImageView = null;
    target.chartView = null;
    target.closeTextView = null;
    target.changePercTextView = null;
    target.percTextView = null;
    target.loadingView = null;
    target.waitingMask = null;
  }
}
