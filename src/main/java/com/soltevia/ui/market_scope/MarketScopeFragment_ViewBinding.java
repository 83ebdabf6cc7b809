/*
 * Binds MarketScopeFragment's view fields to views found by id in the inflated layout, and wires
 * the watch list icon to onMarketWatchLisDialog. The constructor binds once; unbind clears the
 * fields and the listener so the fragment no longer refers to the views.
 */
package com.soltevia.ui.market_scope;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class MarketScopeFragment_ViewBinding implements Unbinder {
  private MarketScopeFragment target;

  private View watchListImageView;

  public MarketScopeFragment_ViewBinding(final MarketScopeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so every field is non-null after the constructor; the quoted string names the field in
    // that error.
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.close_market_scope_fragment, "field 'closeImageView'", ImageView.class);
    target.filterImageView = Utils.findRequiredViewAsType(source, R.id.add_new_filter_market_scope_image_view, "field 'filterImageView'", ImageView.class);
    target.filterTextView = Utils.findRequiredViewAsType(source, R.id.add_new_filter_market_scope_text_view, "field 'filterTextView'", MyTextView.class);
    target.marketScopeListView = Utils.findRequiredViewAsType(source, R.id.market_scope_list_view, "field 'marketScopeListView'", ListView.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.new_market_scope_filter_layout1, "field 'filterContainer'", LinearLayout.class);
    target.filterBarLayout = Utils.findRequiredViewAsType(source, R.id.market_scope_new_filter_added_layout, "field 'filterBarLayout'", LinearLayout.class);
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", LinearLayout.class);
    target.deleteFilterImage = Utils.findRequiredViewAsType(source, R.id.market_scope_delete_the_filter, "field 'deleteFilterImage'", ImageView.class);
    target.filterTextViewContainer = Utils.findRequiredViewAsType(source, R.id.market_scope_added_filters_container, "field 'filterTextViewContainer'", LinearLayout.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.watchListtextView = Utils.findRequiredViewAsType(source, R.id.market_scope_watch_list_title, "field 'watchListtextView'", MyTextView.class);
    // This view has no field on the fragment and is kept here only so unbind can detach its
    // listener.
    watchListImageView = Utils.findRequiredView(source, R.id.market_scope_watch_list_image_view, "method 'onMarketWatchLisDialog'");
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap opens the
    // dialog once.
    watchListImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onMarketWatchLisDialog();
      }
    });
  }

  @Override
  public void unbind() {
    MarketScopeFragment target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled, so the fragment holds no views after unbinding.
    target.closeImageView = null;
    target.filterImageView = null;
    target.filterTextView = null;
    target.marketScopeListView = null;
    target.filterContainer = null;
    target.filterBarLayout = null;
    target.noItemsContainer = null;
    target.deleteFilterImage = null;
    target.filterTextViewContainer = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.watchListtextView = null;

    // Removing the listener ends the view's reference to the fragment through the anonymous
    // listener.
    watchListImageView.setOnClickListener(null);
    watchListImageView = null;
  }
}
