/*
 * Binds a WatchListEditListRowView's name text view and list-items layout to views found inside
 * its source view. It also wires the row's edit and delete buttons to the row's editWatchList and
 * deleteWatchListButton methods through debouncing click listeners. unbind reverses this by
 * clearing the two fields and detaching both listeners.
 */
package com.soltevia.ui.watchlist;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class WatchListEditListRowView_ViewBinding implements Unbinder {
  private WatchListEditListRowView target;

  /**
   * Kept only so unbind can detach the edit button's listener.
   */
  private View view7f0b0488;

  /**
   * Kept only so unbind can detach the delete button's listener.
   */
  private View view7f0b0487;

  public WatchListEditListRowView_ViewBinding(final WatchListEditListRowView target, View source) {
    this.target = target;

    View view;
    target.watchListNameTextView = Utils.findRequiredViewAsType(source, R.id.watch_list_name_text_view, "field 'watchListNameTextView'", MyTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.watch_list_list_items_layout, "field 'frameLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.watch_list_edit_button, "method 'editWatchList'");
    view7f0b0488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWatchList();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_delete_button, "method 'deleteWatchListButton'");
    view7f0b0487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteWatchListButton();
      }
    });
  }

  @Override
  public void unbind() {
    WatchListEditListRowView target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchListNameTextView = null;
    target.frameLayout = null;

    view7f0b0488.setOnClickListener(null);
    view7f0b0488 = null;
    view7f0b0487.setOnClickListener(null);
    view7f0b0487 = null;
  }
}
