/*
 * Connects MarketMiniChartView's own views and clicks to its layout, on top of the bindings that
 * MiniChartView's binding makes. It looks up the title, the combo-box image and the header
 * container by id, and it routes clicks on the title and the image to onSelectMarket. unbind
 * reverses all of this.
 */
package com.soltevia.ui.charts;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBoxImage;
import com.soltevia.ui.components.MyTextView;

public class MarketMiniChartView_ViewBinding extends MiniChartView_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MarketMiniChartView target;

  /**
   * Kept so that unbind can remove the click listeners attached here.
   */
  private View selectedMarketTitleView;
  private View selectImageView;

  /**
   * Uses the target itself as the view root to search.
   */
  public MarketMiniChartView_ViewBinding(MarketMiniChartView target) {
    this(target, target);
  }

  public MarketMiniChartView_ViewBinding(final MarketMiniChartView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.market_selected_market_title, "field 'selectedMarketTitle' and method 'onSelectMarket'");
    target.selectedMarketTitle = Utils.castView(view, R.id.market_selected_market_title, "field 'selectedMarketTitle'", MyTextView.class);
    selectedMarketTitleView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_market_image, "field 'imageView' and method 'onSelectMarket'");
    target.imageView = Utils.castView(view, R.id.select_market_image, "field 'imageView'", ExtendedComboBoxImage.class);
    selectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMarket();
      }
    });
    target.selectMarketHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'selectMarketHeaderContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MarketMiniChartView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedMarketTitle = null;
    target.imageView = null;
    target.selectMarketHeaderContainer = null;

    selectedMarketTitleView.setOnClickListener(null);
    selectedMarketTitleView = null;
    selectImageView.setOnClickListener(null);
    selectImageView = null;

    // Parent bindings are released last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
