/*
 * Connects the fragment to its inflated layout. Each required view is looked up by id, cast to its
 * field's type and stored in the fragment, and clickable views get listeners that forward to the
 * fragment's handler methods. The clickable views are also kept here so unbind can detach their
 * listeners and drop every reference to the fragment and its views.
 */
package com.soltevia.ui.my_analysis;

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

public class MarketAnalysisFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private MarketAnalysisFragment target;

  private View view7f0a0039;

  private View view7f0a00ee;

  private View view7f0a003a;

  private View view7f0a01a3;

  private View view7f0a02bf;

  /**
   * Lookups use the Required helpers, which fail with the given description naming the field or
   * method when an id is missing or the view has the wrong type.
   */
  public MarketAnalysisFragment_ViewBinding(final MarketAnalysisFragment target, View source) {
    this.target = target;

    View view;
    target.analysisListView = Utils.findRequiredViewAsType(source, R.id.analysis_list_view, "field 'analysisListView'", ListView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.filterBarLayout = Utils.findRequiredViewAsType(source, R.id.new_filter_analysis_added_layout, "field 'filterBarLayout'", LinearLayout.class);
    target.filterTextViewContainer = Utils.findRequiredViewAsType(source, R.id.added_filter_analysis_container, "field 'filterTextViewContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_new_filter_analysis_image_view, "field 'newFilterImageView' and method 'showAnalysisFilterDialog'");
    target.newFilterImageView = Utils.castView(view, R.id.add_new_filter_analysis_image_view, "field 'newFilterImageView'", ImageView.class);
    view7f0a0039 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnalysisFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_analysis_fragment_image, "field 'closeAnalysisFragment' and method 'closeAnalysisFragment'");
    target.closeAnalysisFragment = Utils.castView(view, R.id.close_analysis_fragment_image, "field 'closeAnalysisFragment'", ImageView.class);
    view7f0a00ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAnalysisFragment();
      }
    });
    // Both the image view and the text view route to showAnalysisFilterDialog, so either one opens
    // the filter dialog.
    view = Utils.findRequiredView(source, R.id.add_new_filter_analysis_text_view, "field 'newFilterTextView' and method 'showAnalysisFilterDialog'");
    target.newFilterTextView = Utils.castView(view, R.id.add_new_filter_analysis_text_view, "field 'newFilterTextView'", MyTextView.class);
    view7f0a003a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnalysisFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_the_filter_analysis, "field 'deleteFilterBarImage' and method 'deleteFilterBar'");
    target.deleteFilterBarImage = Utils.castView(view, R.id.delete_the_filter_analysis, "field 'deleteFilterBarImage'", ImageView.class);
    view7f0a01a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFilterBar();
      }
    });
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.view_analysis_header_title_label, "field 'titleTextView'", MyTextView.class);
    target.watchListTextView = Utils.findRequiredViewAsType(source, R.id.market_analysis_watch_list_title, "field 'watchListTextView'", MyTextView.class);
    // This view has no field in the fragment and is kept here only for its click listener.
    view = Utils.findRequiredView(source, R.id.expand_watch_list_company_analysis, "method 'onWatchListDialogShow'");
    view7f0a02bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchListDialogShow();
      }
    });
  }

  @Override
  public void unbind() {
    MarketAnalysisFragment target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.analysisListView = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.filterBarLayout = null;
    target.filterTextViewContainer = null;
    target.newFilterImageView = null;
    target.closeAnalysisFragment = null;
    target.newFilterTextView = null;
    target.deleteFilterBarImage = null;
    target.noItemsContainer = null;
    target.titleTextView = null;
    target.watchListTextView = null;

    // The listeners are detached because each one captures the fragment, which would otherwise
    // stay reachable through these views.
    view7f0a0039.setOnClickListener(null);
    view7f0a0039 = null;
    view7f0a00ee.setOnClickListener(null);
    view7f0a00ee = null;
    view7f0a003a.setOnClickListener(null);
    view7f0a003a = null;
    view7f0a01a3.setOnClickListener(null);
    view7f0a01a3 = null;
    view7f0a02bf.setOnClickListener(null);
    view7f0a02bf = null;
  }
}
