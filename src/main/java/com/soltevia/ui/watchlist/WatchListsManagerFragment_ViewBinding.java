/*
 * Connects the fragment's ButterKnife-annotated fields and click methods to views in the inflated
 * layout. The constructor finds each required view by id and assigns the two view fields. It then
 * attaches debounced click listeners that call the fragment's methods; the two add views both lead
 * to addNewWatchList. Each clickable view is kept in a field so that unbind can detach its
 * listener and drop every reference.
 */
package com.soltevia.ui.watchlist;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class WatchListsManagerFragment_ViewBinding implements Unbinder {
  private WatchListsManagerFragment target;

  /**
   * The clickable views are held here only so unbind can clear their listeners.
   */
  private View deleteAllWatchListsView;

  private View editFragmentAddLayoutView;

  private View maskAddView;

  private View closeWatchListButtonView;

  public WatchListsManagerFragment_ViewBinding(final WatchListsManagerFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at bind time, with the quoted text naming the
    // field in the error.
    target.watchListListView = Utils.findRequiredViewAsType(source, R.id.watch_list_fragment_list_view, "field 'watchListListView'", RecyclerView.class);
    target.watchListMask = Utils.findRequiredViewAsType(source, R.id.watch_list_fragment_mask, "field 'watchListMask'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_all_watch_lists, "method 'deleteAllWatchLists'");
    deleteAllWatchListsView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deleteAllWatchLists();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_edit_fragment_add_layout, "method 'addNewWatchList'");
    editFragmentAddLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewWatchList();
      }
    });
    // This view and the add layout above both call the same fragment method.
    view = Utils.findRequiredView(source, R.id.watch_list_mask_add, "method 'addNewWatchList'");
    maskAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewWatchList();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close_watch_list_button, "method 'hideWatchListEditFragment'");
    closeWatchListButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hideWatchListEditFragment();
      }
    });
  }

  @Override
  public void unbind() {
    WatchListsManagerFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchListListView = null;
    target.watchListMask = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    deleteAllWatchListsView.setOnClickListener(null);
    deleteAllWatchListsView = null;
    editFragmentAddLayoutView.setOnClickListener(null);
    editFragmentAddLayoutView = null;
    maskAddView.setOnClickListener(null);
    maskAddView = null;
    closeWatchListButtonView.setOnClickListener(null);
    closeWatchListButtonView = null;
  }
}
