/*
 * Connects IndicatorsByCategoriesListView's recycler view field to its layout and sends taps on
 * the close button to onCloseClicked. unbind clears the field and the listener, and it may run
 * only once.
 */
package com.soltevia.ui.charts.indicators;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class IndicatorsByCategoriesListView_ViewBinding implements Unbinder {
  private IndicatorsByCategoriesListView target;

  private View viewIndicatorsCategoriesCloseButton;

  @UiThread
  public IndicatorsByCategoriesListView_ViewBinding(final IndicatorsByCategoriesListView target, View source) {
    this.target = target;

    View view;
    // This lookup throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.indicators_categories_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.indicators_categories_close_button, "method 'onCloseClicked'");
    viewIndicatorsCategoriesCloseButton = view;
    // The debouncing listener keeps quick repeated taps from dismissing more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorsByCategoriesListView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed so the button no longer calls into the dialog.
    viewIndicatorsCategoriesCloseButton.setOnClickListener(null);
    viewIndicatorsCategoriesCloseButton = null;
  }
}
