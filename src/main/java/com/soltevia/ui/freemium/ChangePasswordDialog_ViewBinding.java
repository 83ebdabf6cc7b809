/*
 * Connects a ChangePasswordDialog to its inflated layout. The constructor looks up the two text
 * fields and two eye icons and writes them into the dialog, attaches click listeners that call the
 * dialog's handlers, and loads the two border drawables. Each view that has a listener is also
 * kept here so unbind can detach it. unbind clears the dialog's view fields and the listeners, and
 * it works only once because it throws when the target is already null.
 */
package com.soltevia.ui.freemium;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class ChangePasswordDialog_ViewBinding implements Unbinder {
  private ChangePasswordDialog target;

  private View eyeNewPasswordIconView;

  private View eyeReturnPasswordIconView;

  private View closeDialogView;

  private View changePasswordView;

  /**
   * Utils.findRequiredView and its variants fail when an id is missing from source; the text in
   * each call names the field or method for that failure message.
   */
  public ChangePasswordDialog_ViewBinding(final ChangePasswordDialog target, View source) {
    this.target = target;

    View view;
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password_edit_text, "field 'newPassword'", MyEditText.class);
    target.returnNewPassword = Utils.findRequiredViewAsType(source, R.id.return_new_password_edit_text, "field 'returnNewPassword'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.eye_new_password_icon, "field 'eyePasswordIcon' and method 'switchNewPasswordEyeIcon'");
    target.eyePasswordIcon = Utils.castView(view, R.id.eye_new_password_icon, "field 'eyePasswordIcon'", ImageView.class);
    eyeNewPasswordIconView = view;
    // DebouncingOnClickListener drops a click that arrives immediately after another, so a quick
    // double tap on the icon reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchNewPasswordEyeIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_return_password_icon, "field 'eyeReturnPasswordIcon' and method 'switchReturnPasswordEyeIcon'");
    target.eyeReturnPasswordIcon = Utils.castView(view, R.id.eye_return_password_icon, "field 'eyeReturnPasswordIcon'", ImageView.class);
    eyeReturnPasswordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchReturnPasswordEyeIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_dialog, "method 'closeDialog'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_btn, "method 'changePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });

    // The borders are loaded through the layout's context, matching the @BindDrawable declarations
    // on the dialog.
    Context context = source.getContext();
    target.errorValidationBorder = ContextCompat.getDrawable(context, R.drawable.sign_up_edit_text_shape_border);
    target.successValidationBorder = ContextCompat.getDrawable(context, R.drawable.edit_texts_dialog_border);
  }

  @Override
  public void unbind() {
    ChangePasswordDialog target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener views after they
    // have been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the two border drawables stay set on the dialog.
    target.newPassword = null;
    target.returnNewPassword = null;
    target.eyePasswordIcon = null;
    target.eyeReturnPasswordIcon = null;

    // Each listener is detached before its view reference is dropped, so a later click on that
    // view can no longer reach the dialog.
    eyeNewPasswordIconView.setOnClickListener(null);
    eyeNewPasswordIconView = null;
    eyeReturnPasswordIconView.setOnClickListener(null);
    eyeReturnPasswordIconView = null;
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
