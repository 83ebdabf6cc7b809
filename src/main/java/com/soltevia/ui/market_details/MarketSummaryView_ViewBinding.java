/*
 * Binds MarketSummaryView's annotated fields to views in its inflated layout and routes clicks on
 * the title label and on the market selector image to onSelectMarket. The constructor looks up
 * each id under source and fails if a view is missing or has the wrong type. unbind reverses this:
 * it nulls every field, detaches both click listeners and may succeed only once.
 */
package com.soltevia.ui.market_details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBoxImage;
import com.soltevia.ui.components.MyTextView;

public class MarketSummaryView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MarketSummaryView target;

  /**
   * Kept so that unbind can remove the listener set on the title label.
   */
  private View titleLabelView;

  private View selectMarketImageView;

  @UiThread
  public MarketSummaryView_ViewBinding(MarketSummaryView target) {
    // Searches the target's own hierarchy. init passes the result of inflate, and that result is
    // the view itself, because the view is given as the root.
    this(target, target);
  }

  @UiThread
  public MarketSummaryView_ViewBinding(final MarketSummaryView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type. A mismatched layout therefore fails here instead of leaving a
    // null field.
    target.lblChange = Utils.findRequiredViewAsType(source, R.id.view_market_summary_change_label, "field 'lblChange'", TextView.class);
    target.lblPChange = Utils.findRequiredViewAsType(source, R.id.view_market_summary_pchange_label, "field 'lblPChange'", TextView.class);
    target.lblLoser = Utils.findRequiredViewAsType(source, R.id.view_market_summary_loser_label, "field 'lblLoser'", TextView.class);
    target.lblPrice = Utils.findRequiredViewAsType(source, R.id.view_market_summary_price_label, "field 'lblPrice'", TextView.class);
    target.lblValue = Utils.findRequiredViewAsType(source, R.id.view_market_summary_amount_label, "field 'lblValue'", TextView.class);
    target.lblStatic = Utils.findRequiredViewAsType(source, R.id.view_market_summary_unchanged_label, "field 'lblStatic'", TextView.class);
    target.lblWinner = Utils.findRequiredViewAsType(source, R.id.view_market_summary_gainers_label, "field 'lblWinner'", TextView.class);
    target.lblVolume = Utils.findRequiredViewAsType(source, R.id.view_market_summary_volume_label, "field 'lblVolume'", TextView.class);
    target.lblTrades = Utils.findRequiredViewAsType(source, R.id.view_market_summary_trades_count_label, "field 'lblTrades'", TextView.class);
    target.imgChangeIcon = Utils.findRequiredViewAsType(source, R.id.view_market_summary_change_image, "field 'imgChangeIcon'", ImageView.class);
    target.expandImageView = Utils.findRequiredViewAsType(source, R.id.market_summary_expand_image, "field 'expandImageView'", ImageView.class);
    target.lblOpen = Utils.findRequiredViewAsType(source, R.id.view_market_summary_open, "field 'lblOpen'", TextView.class);
    // Looked up once as a plain View, so the same instance can fill the field after the cast and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.view_market_summary_title_label, "field 'extendedComboBoxTitle' and method 'onSelectMarket'");
    target.extendedComboBoxTitle = Utils.castView(view, R.id.view_market_summary_title_label, "field 'extendedComboBoxTitle'", MyTextView.class);
    titleLabelView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls onSelectMarket only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_select_market_image, "field 'expandWatchImageView' and method 'onSelectMarket'");
    target.expandWatchImageView = Utils.castView(view, R.id.view_select_market_image, "field 'expandWatchImageView'", ExtendedComboBoxImage.class);
    selectMarketImageView = view;
    // Same handler as the title label, so either view opens the market picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectMarket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketSummaryView target = this.target;
    // A second call fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblChange = null;
    target.lblPChange = null;
    target.lblLoser = null;
    target.lblPrice = null;
    target.lblValue = null;
    target.lblStatic = null;
    target.lblWinner = null;
    target.lblVolume = null;
    target.lblTrades = null;
    target.imgChangeIcon = null;
    target.expandImageView = null;
    target.lblOpen = null;
    target.extendedComboBoxTitle = null;
    target.expandWatchImageView = null;

    // The listeners are removed as well as the references, so the released views no longer call
    // into the target.
    titleLabelView.setOnClickListener(null);
    titleLabelView = null;
    selectMarketImageView.setOnClickListener(null);
    selectMarketImageView = null;
  }
}
