/*
 * Fills WorkspaceListDialog's list view and progress overlay from the dialog's inflated view and
 * wires the close image to setCancelButton through a debounced click. unbind runs only once,
 * clearing the target reference, both fields and the close listener.
 */
package com.soltevia.ui.workspace;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class WorkspaceListDialog_ViewBinding implements Unbinder {
  private WorkspaceListDialog target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View closeImageView;

  /**
   * The only constructor; the source is the view inflated in onCreateView, not the dialog itself.
   */
  public WorkspaceListDialog_ViewBinding(final WorkspaceListDialog target, View source) {
    this.target = target;

    View view;
    target.workspacesListView = Utils.findRequiredViewAsType(source, R.id.workspace_list_view, "field 'workspacesListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.workspace_list_close_image, "method 'setCancelButton'");
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setCancelButton();
      }
    });
  }

  @Override
  public void unbind() {
    WorkspaceListDialog target = this.target;
    // A second unbind fails here rather than clearing fields of a target no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workspacesListView = null;
    target.progressBar = null;

    // Dropping the listener releases its reference to the dialog.
    closeImageView.setOnClickListener(null);
    closeImageView = null;
  }
}
