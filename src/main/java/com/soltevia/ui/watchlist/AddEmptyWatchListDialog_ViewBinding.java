/*
 * Connects an AddEmptyWatchListDialog to its inflated view. It assigns the name field, routes the
 * close image to setCancelButton and the save button to saveWatchList, and loads the error border
 * drawable from the source view's context. unbind clears the name field and both click listeners,
 * and it may run only once.
 */
package com.soltevia.ui.watchlist;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class AddEmptyWatchListDialog_ViewBinding implements Unbinder {
  private AddEmptyWatchListDialog target;

  /**
   * The close image view, kept so unbind can remove its listener.
   */
  private View view7f0a0034;

  /**
   * The save button view, kept for the same reason.
   */
  private View view7f0a0037;

  public AddEmptyWatchListDialog_ViewBinding(final AddEmptyWatchListDialog target, View source) {
    this.target = target;

    View view;
    target.watchListNameEditText = Utils.findRequiredViewAsType(source, R.id.add_empty_watch_list_name_text, "field 'watchListNameEditText'", MyEditText.class);
    // Looked up only as a click target; the dialog keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.add_empty_watch_list_close_image, "method 'setCancelButton'");
    view7f0a0034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_empty_watch_list_save_button, "method 'saveWatchList'");
    view7f0a0037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveWatchList();
      }
    });
    Context context = source.getContext();
    // Resolved through ContextCompat against the source view's context.
    target.alertTextViewShapeErrorBorder = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_error_border);
  }

  @Override
  public void unbind() {
    AddEmptyWatchListDialog target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchListNameEditText = null;

    view7f0a0034.setOnClickListener(null);
    view7f0a0034 = null;
    view7f0a0037.setOnClickListener(null);
    view7f0a0037 = null;
  }
}
