/*
 * Fills the name and marker fields of a WatchListDialogRaw by id, failing during construction if
 * either id is missing, and clears both fields on unbind.
 */
package com.soltevia.ui.markets_watchlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class WatchListDialogRaw_ViewBinding implements Unbinder {
  private WatchListDialogRaw target;

  public WatchListDialogRaw_ViewBinding(WatchListDialogRaw target) {
    // With no separate source view, the ids are looked up inside the row itself.
    this(target, target);
  }

  public WatchListDialogRaw_ViewBinding(WatchListDialogRaw target, View source) {
    this.target = target;

    target.watchListName = Utils.findRequiredViewAsType(source, R.id.watch_list_name_text_view, "field 'watchListName'", MyTextView.class);
    target.isSelectedWatchList = Utils.findRequiredView(source, R.id.watch_list_is_selected, "field 'isSelectedWatchList'");
  }

  @Override
  public void unbind() {
    WatchListDialogRaw target = this.target;
    // The target is cleared before the fields, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchListName = null;
    target.isSelectedWatchList = null;
  }
}
