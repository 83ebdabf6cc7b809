/*
 * Connects the workspace dialog's ButterKnife-annotated fields, drawable and click methods to the
 * inflated layout. The constructor finds the name field and the progress layout as required views
 * of set types. It attaches debounced listeners for close and save, and loads the error-border
 * drawable from the view's context. unbind nulls the two view fields, detaches both listeners and
 * throws if it is called twice.
 */
package com.soltevia.ui.workspace;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class WorkspaceAddDialog_ViewBinding implements Unbinder {
  private WorkspaceAddDialog target;

  private View closeImageView;

  private View saveButtonView;

  public WorkspaceAddDialog_ViewBinding(final WorkspaceAddDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in the error.
    target.workspaceNameEditText = Utils.findRequiredViewAsType(source, R.id.add_work_space_name_text, "field 'workspaceNameEditText'", MyEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_workspace_close_image, "method 'setCancelButton'");
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setCancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_workspace_save_button, "method 'saveWatchList'");
    saveButtonView = view;
    // Debouncing ignores rapid repeat taps on save, so one tap starts one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveWatchList();
      }
    });
    // The drawable comes from the source view's context, so it follows that context's theme and
    // resources.
    target.alertTextViewShapeErrorBorder = ContextCompat.getDrawable(source.getContext(), R.drawable.alert_textview_shape_error_border);
  }

  @Override
  public void unbind() {
    WorkspaceAddDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workspaceNameEditText = null;
    target.progressBar = null;

    // Listeners are cleared before the references are dropped, so the views no longer call back
    // into the dialog.
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
