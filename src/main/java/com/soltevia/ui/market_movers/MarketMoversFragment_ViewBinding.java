/*
 * Binds MarketMoversFragment's view fields to views in the inflated layout. It also routes clicks
 * on the market combo box and on the separate market image to onSelectMarket. unbind reverses
 * this: it nulls the fields, detaches both click listeners and refuses a second call.
 */
package com.soltevia.ui.market_movers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;

public class MarketMoversFragment_ViewBinding implements Unbinder {
  private MarketMoversFragment target;

  /**
   * Kept so unbind can detach this view's click listener.
   */
  private View expandMarketImageView;

  private View selectMarketImageView;

  @UiThread
  public MarketMoversFragment_ViewBinding(final MarketMoversFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout and the field types must agree.
    target.typeComboBox = Utils.findRequiredViewAsType(source, R.id.market_movers_type_combobox, "field 'typeComboBox'", ExtendedComboBox.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.market_movers_list_view, "field 'listView'", ListView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.close_market_movers_fragment, "field 'closeImageView'", ImageView.class);
    target.column1Header = Utils.findRequiredViewAsType(source, R.id.view_market_reports_header_column1_label, "field 'column1Header'", TextView.class);
    target.column2Header = Utils.findRequiredViewAsType(source, R.id.view_market_reports_header_column2_label, "field 'column2Header'", TextView.class);
    target.marketMoversHeader = Utils.findRequiredViewAsType(source, R.id.market_movers_type_container, "field 'marketMoversHeader'", LinearLayout.class);
    target.listViewHeader = Utils.findRequiredViewAsType(source, R.id.market_movers_header, "field 'listViewHeader'", LinearLayout.class);
    // This one view is both the selectMarket field and a click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.market_movers_expand_market_image, "field 'selectMarket' and method 'onSelectMarket'");
    target.selectMarket = Utils.castView(view, R.id.market_movers_expand_market_image, "field 'selectMarket'", ExtendedComboBox.class);
    expandMarketImageView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSelectMarket();
      }
    });
    // This image has no field; it exists here only as a second click target for the picker.
    view = Utils.findRequiredView(source, R.id.select_market_image, "method 'onSelectMarket'");
    selectMarketImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSelectMarket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketMoversFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeComboBox = null;
    target.listView = null;
    target.closeImageView = null;
    target.column1Header = null;
    target.column2Header = null;
    target.marketMoversHeader = null;
    target.listViewHeader = null;
    target.selectMarket = null;

    // Clearing the listeners stops these views from calling back into the fragment after
    // unbinding.
    expandMarketImageView.setOnClickListener(null);
    expandMarketImageView = null;
    selectMarketImageView.setOnClickListener(null);
    selectMarketImageView = null;
  }
}
