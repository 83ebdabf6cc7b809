/*
 * Copies view references out of a source view into the target's nine fields, and nulls the same
 * fields again on unbind. ButterKnife.bind(this, view) in BottomNavigationBar's init uses the
 * two-argument constructor, with the inflated layout as the source. After unbind the binder holds
 * no target, so it can't be reused.
 */
package com.soltevia.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

/**
 * Butterknife-generated view-binder class for {@link BottomNavigationBar} that binds each of its
 * annotated view fields (e.g. {@code expandMarketDetails}, {@code expandCompanyDetails},
 * {@code portfolioImageView}) to the corresponding view in the bottom navigation bar layout.
 */
public class BottomNavigationBar_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what marks the bindings as cleared.
   */
  private BottomNavigationBar target;

  /**
   * Uses the bar itself as the source root, which works once the layout has been inflated into it.
   */
  public BottomNavigationBar_ViewBinding(BottomNavigationBar target) {
    this(target, target);
  }

  public BottomNavigationBar_ViewBinding(BottomNavigationBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or is not an ImageView, with the quoted
    // field name in the message. A layout change therefore shows up at bind time rather than as a
    // later null.
    target.expandMarketDetails = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_show_top_button, "field 'expandMarketDetails'", ImageView.class);
    target.expandCompanyDetails = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_show_bottom_button, "field 'expandCompanyDetails'", ImageView.class);
    target.expandMarketCompanyDetails = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_show_details_button, "field 'expandMarketCompanyDetails'", ImageView.class);
    target.expandMarketWatch = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_show_full_market, "field 'expandMarketWatch'", ImageView.class);
    target.chartImageView = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_show_chart_button, "field 'chartImageView'", ImageView.class);
    target.portfolioImageView = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_portfolio_button, "field 'portfolioImageView'", ImageView.class);
    target.buySellImageView = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_buy_sell_button, "field 'buySellImageView'", ImageView.class);
    target.alertImageDialog = Utils.findRequiredViewAsType(source, R.id.layout_left_navigation_bar_alert_button, "field 'alertImageDialog'", ImageView.class);
    target.communityImage = Utils.findRequiredViewAsType(source, R.id.network, "field 'communityImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomNavigationBar target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandMarketDetails = null;
    target.expandCompanyDetails = null;
    target.expandMarketCompanyDetails = null;
    target.expandMarketWatch = null;
    target.chartImageView = null;
    target.portfolioImageView = null;
    target.buySellImageView = null;
    target.alertImageDialog = null;
    target.communityImage = null;
  }
}
