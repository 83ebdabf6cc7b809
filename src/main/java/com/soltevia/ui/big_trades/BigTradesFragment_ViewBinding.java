/*
 * Connects BigTradesFragment's fields to the views of its layout and sends clicks to its handler
 * methods. The constructor looks up each view by id and casts it to the field's type. A missing
 * view, or one of the wrong type, makes the lookup fail with a message that names the field or
 * method. Every clickable view is also kept in a private field so that unbind can remove its
 * listener. unbind nulls the fragment's fields as well, and it may run only once.
 */
package com.soltevia.ui.big_trades;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

/**
 * Binds BigTradesFragment's views and click handlers; unbind detaches the listeners again.
 */
public class BigTradesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private BigTradesFragment target;

  /**
   * These references exist only so unbind can remove each click listener.
   */
  private View watchListNameView;
  private View expandMarketImageView;
  private View addNewFilterTextView;
  private View addNewFilterImageView;
  private View filterContainerView;
  private View deleteFilterView;
  private View closeFragmentView;

  public BigTradesFragment_ViewBinding(final BigTradesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.big_trades_fragment_list_view, "field 'listView'", ListView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.big_trades_fragment_watch_list_name, "field 'watchListNameText' and method 'onSelectWatchList'");
    target.watchListNameText = Utils.castView(view, R.id.big_trades_fragment_watch_list_name, "field 'watchListNameText'", MyTextView.class);
    watchListNameView = view;
    // The debouncing listener keeps a burst of quick taps from running the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectWatchList();
      }
    });
    // The expand image has no field; it only repeats the watch list name's click.
    view = Utils.findRequiredView(source, R.id.big_trades_fragment_expand_market_image, "method 'onSelectWatchList'");
    expandMarketImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectWatchList();
      }
    });
    target.filterBarLayout = Utils.findRequiredViewAsType(source, R.id.new_filter_big_trades_added_layout, "field 'filterBarLayout'", LinearLayout.class);
    // The container shows the filter text and also opens the filter dialog when tapped.
    view = Utils.findRequiredView(source, R.id.added_filter_big_trades_container, "field 'filterTextViewContainer' and method 'showFilterDialog'");
    target.filterTextViewContainer = Utils.castView(view, R.id.added_filter_big_trades_container, "field 'filterTextViewContainer'", LinearLayout.class);
    filterContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_filter_big_trades_text_view, "field 'addNewFilterTextView' and method 'showFilterDialog'");
    target.addNewFilterTextView = Utils.castView(view, R.id.add_new_filter_big_trades_text_view, "field 'addNewFilterTextView'", MyTextView.class);
    addNewFilterTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilterDialog();
      }
    });
    // Like the expand image, this view is a click target only.
    view = Utils.findRequiredView(source, R.id.add_new_filter_big_trades_image_view, "method 'showFilterDialog'");
    addNewFilterImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_the_filter_big_trades, "field 'deleteFilterImage' and method 'deleteFilter'");
    target.deleteFilterImage = Utils.castView(view, R.id.delete_the_filter_big_trades, "field 'deleteFilterImage'", ImageView.class);
    deleteFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFilter();
      }
    });
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_big_trades_fragment_image, "method 'closeFragment'");
    closeFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFragment();
      }
    });
  }

  @Override
  public void unbind() {
    BigTradesFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping views alive after unbind.
    target.listView = null;
    target.waitingMask = null;
    target.watchListNameText = null;
    target.filterBarLayout = null;
    target.filterTextViewContainer = null;
    target.addNewFilterTextView = null;
    target.deleteFilterImage = null;
    target.noItemsContainer = null;

    // Removing listeners drops the views' references to handlers that call into the fragment.
    watchListNameView.setOnClickListener(null);
    watchListNameView = null;
    expandMarketImageView.setOnClickListener(null);
    expandMarketImageView = null;
    filterContainerView.setOnClickListener(null);
    filterContainerView = null;
    addNewFilterTextView.setOnClickListener(null);
    addNewFilterTextView = null;
    addNewFilterImageView.setOnClickListener(null);
    addNewFilterImageView = null;
    deleteFilterView.setOnClickListener(null);
    deleteFilterView = null;
    closeFragmentView.setOnClickListener(null);
    closeFragmentView = null;
  }
}
