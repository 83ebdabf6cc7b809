/*
 * Fills WatchListDialog's list and close-icon fields and sends clicks on three buttons to its
 * methods. unbind reverses this. Each clicked view is kept in a field so unbind can remove its
 * listener. Every lookup is required, so a layout missing any of these ids fails while binding.
 */
package com.soltevia.ui.markets_watchlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class WatchListDialog_ViewBinding implements Unbinder {
  private WatchListDialog target;

  /**
   * Close button, kept only so unbind can detach its listener.
   */
  private View view7f0a0801;

  private View view7f0a07f5;

  private View view7f0a07f6;

  public WatchListDialog_ViewBinding(final WatchListDialog target, View source) {
    this.target = target;

    View view;
    target.availableWatchLists = Utils.findRequiredViewAsType(source, R.id.available_watch_lists, "field 'availableWatchLists'", ListView.class);
    // The close button is both a field and a click target, so one lookup feeds both castView and
    // the listener.
    view = Utils.findRequiredView(source, R.id.watch_list_list_close_button, "field 'closeImageView' and method 'closeWatchListLayout'");
    target.closeImageView = Utils.castView(view, R.id.watch_list_list_close_button, "field 'closeImageView'", ImageView.class);
    view7f0a0801 = view;
    // The debouncing listener ignores a repeat click until the main thread has reset it, so a
    // quick double tap runs closeWatchListLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeWatchListLayout();
      }
    });
    // The add and edit buttons only trigger methods and are not stored in dialog fields.
    view = Utils.findRequiredView(source, R.id.watch_list_dialog_add_new_watch_list, "method 'addNewWatchList'");
    view7f0a07f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewWatchList();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_dialog_edit_watch_list, "method 'showWatchListEditFragment'");
    view7f0a07f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWatchListEditFragment();
      }
    });
  }

  @Override
  public void unbind() {
    WatchListDialog target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availableWatchLists = null;
    target.closeImageView = null;

    // All three views are non-null here because the constructor required them. Clearing the
    // listeners drops their references to the dialog.
    view7f0a0801.setOnClickListener(null);
    view7f0a0801 = null;
    view7f0a07f5.setOnClickListener(null);
    view7f0a07f5 = null;
    view7f0a07f6.setOnClickListener(null);
    view7f0a07f6 = null;
  }
}
