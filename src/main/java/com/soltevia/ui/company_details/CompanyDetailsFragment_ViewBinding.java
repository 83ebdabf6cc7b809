/*
 * Connects CompanyDetailsFragment's @BindView fields and @OnClick methods to the views of an
 * inflated layout, and undoes that in unbind. The constructor looks up each view by id in source,
 * checks its type and assigns it to the matching fragment field. The six clickable layouts also
 * get a listener that calls the fragment's handler, and they are kept in fields so unbind can
 * detach those listeners. unbind can succeed once per instance.
 */
package com.soltevia.ui.company_details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.charts.CompanyDetailsChart;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.TitleBar;

public class CompanyDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call throws.
   */
  private CompanyDetailsFragment target;

  /**
   * Each of these six fields keeps one clickable layout so that unbind can remove its listener.
   */
  private View view7f0a0132;

  private View view7f0a0136;

  private View view7f0a0139;

  private View view7f0a0138;

  private View view7f0a0137;

  private View view7f0a0131;

  public CompanyDetailsFragment_ViewBinding(final CompanyDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the id is
    // absent from source. A layout that lacks any of these views therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.company_detail_announcement, "field 'announcementsImage' and method 'showCompanyAnnouncement'");
    // castView also fails at bind time when the view found is not a LinearLayout.
    target.announcementsImage = Utils.castView(view, R.id.company_detail_announcement, "field 'announcementsImage'", LinearLayout.class);
    view7f0a0132 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after the previous click, so a fast double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompanyAnnouncement();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_detail_liq, "field 'liqImage' and method 'showCompanyLiq'");
    target.liqImage = Utils.castView(view, R.id.company_detail_liq, "field 'liqImage'", LinearLayout.class);
    view7f0a0136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompanyLiq();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_detail_trades, "field 'tradesImage' and method 'showCompanyTrades'");
    target.tradesImage = Utils.castView(view, R.id.company_detail_trades, "field 'tradesImage'", LinearLayout.class);
    view7f0a0139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompanyTrades();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_detail_price, "field 'priceImage' and method 'showCompanyDepthByPrice'");
    target.priceImage = Utils.castView(view, R.id.company_detail_price, "field 'priceImage'", LinearLayout.class);
    view7f0a0138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompanyDepthByPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_detail_order, "field 'orderImage' and method 'showCompanyDepthByOrder'");
    target.orderImage = Utils.castView(view, R.id.company_detail_order, "field 'orderImage'", LinearLayout.class);
    view7f0a0137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompanyDepthByOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_detail_alert, "field 'alertsImage' and method 'showCompanyAlert'");
    target.alertsImage = Utils.castView(view, R.id.company_detail_alert, "field 'alertsImage'", LinearLayout.class);
    view7f0a0131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCompanyAlert();
      }
    });
    // Views without click handlers are only looked up and type-checked. They are not kept here,
    // since they have no listener to remove.
    target.companyDetailsChart = Utils.findRequiredViewAsType(source, R.id.company_details_chart_window, "field 'companyDetailsChart'", CompanyDetailsChart.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.company_details_list_view, "field 'listView'", ListView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.company_details_header, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    CompanyDetailsFragment target = this.target;
    // A null target marks an instance that was already unbound, so a repeat call throws rather
    // than clearing a fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to the old view tree.
    target.announcementsImage = null;
    target.liqImage = null;
    target.tradesImage = null;
    target.priceImage = null;
    target.orderImage = null;
    target.alertsImage = null;
    target.companyDetailsChart = null;
    target.listView = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.titleBar = null;

    // Removing the listeners stops the old views from calling into the fragment.
    view7f0a0132.setOnClickListener(null);
    view7f0a0132 = null;
    view7f0a0136.setOnClickListener(null);
    view7f0a0136 = null;
    view7f0a0139.setOnClickListener(null);
    view7f0a0139 = null;
    view7f0a0138.setOnClickListener(null);
    view7f0a0138 = null;
    view7f0a0137.setOnClickListener(null);
    view7f0a0137 = null;
    view7f0a0131.setOnClickListener(null);
    view7f0a0131 = null;
  }
}
