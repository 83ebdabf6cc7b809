/*
 * Binds the dialog's layout to its fields by view id, and wires the close button to closeDialog
 * through a debouncing click listener. unbind clears those fields and the listener.
 */
package com.soltevia.ui.notification_center;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;

public class NotificationMessageDialog_ViewBinding implements Unbinder {
  private NotificationMessageDialog target;

  /**
   * Kept so unbind can detach the click listener from the close button.
   */
  private View closeButtonView;

  public NotificationMessageDialog_ViewBinding(final NotificationMessageDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.notification_dialog_description_label, "field 'lblDescription'", WebView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.notification_dialog_close_button, "method 'closeDialog'");
    closeButtonView = view;
    // The debouncing listener ignores rapid repeated taps, so closeDialog is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationMessageDialog target = this.target;
    // Binding can be cleared only once; target is nulled at once so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblDescription = null;
    target.waitingMask = null;
    target.loadingView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
