/*
 * Connects IdeaImageDialog's imageView field to its layout and sends taps on the close icon to
 * onCloseClicked. unbind clears both, and it may run only once.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class IdeaImageDialog_ViewBinding implements Unbinder {
  private IdeaImageDialog target;

  private View viewIdeaImageDialogClose;

  @UiThread
  public IdeaImageDialog_ViewBinding(final IdeaImageDialog target, View source) {
    this.target = target;

    View view;
    // This lookup throws if the id is missing or the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.idea_image_dialog_imageview, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.idea_image_dialog_close, "method 'onCloseClicked'");
    viewIdeaImageDialogClose = view;
    // The debouncing listener stops several quick taps from each calling dismiss.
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
    IdeaImageDialog target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // The listener is removed so the close icon no longer calls into the dialog.
    viewIdeaImageDialogClose.setOnClickListener(null);
    viewIdeaImageDialogClose = null;
  }
}
