/*
 * Binds the sign-in dialog's two text fields and eye icon to its fields, and routes six clicks to
 * its methods. The six are the eye icon, the background layout, login, close, reset of login info,
 * and subscription. Each clicked view is kept so that unbind can remove its listener after
 * clearing the fields.
 */
package com.soltevia.ui.freemium;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  private View view7f0a02c6;

  private View view7f0a000a;

  private View view7f0a0432;

  private View view7f0a00fb;

  private View view7f0a05ce;

  private View view7f0a0653;

  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the view is missing or is not a MyEditText.
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.login_dialog_password_edittext, "field 'passwordTextView'", MyEditText.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.login_dialog_username_edittext, "field 'userNameTextView'", MyEditText.class);
    // One lookup serves both the eyePassIcon field and the switchPasswordEyeIcon click. The quoted
    // text names both for the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.eye_password_icon, "field 'eyePassIcon' and method 'switchPasswordEyeIcon'");
    // castView checks the already-found view against ImageView, so a different view type fails
    // here rather than on first use.
    target.eyePassIcon = Utils.castView(view, R.id.eye_password_icon, "field 'eyePassIcon'", ImageView.class);
    view7f0a02c6 = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a quick
    // double tap toggles the password visibility once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPasswordEyeIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.Sign_in_layout, "method 'onHideKeyBoard'");
    view7f0a000a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_dialog_login_button, "method 'login'");
    view7f0a0432 = view;
    // The same debouncing means a double tap on login starts authentication once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_login_dialog, "method 'onDismiss'");
    view7f0a00fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_login_info, "method 'resetLoginInfo'");
    view7f0a05ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetLoginInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscription, "method 'subscribeNow'");
    view7f0a0653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeNow();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the old target reachable for clearing its fields after this.target is
    // nulled. A second unbind therefore throws.
    SignInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordTextView = null;
    target.userNameTextView = null;
    target.eyePassIcon = null;

    // Each listener is removed before its field is nulled, and this runs for all six clicked
    // views.
    view7f0a02c6.setOnClickListener(null);
    view7f0a02c6 = null;
    view7f0a000a.setOnClickListener(null);
    view7f0a000a = null;
    view7f0a0432.setOnClickListener(null);
    view7f0a0432 = null;
    view7f0a00fb.setOnClickListener(null);
    view7f0a00fb = null;
    view7f0a05ce.setOnClickListener(null);
    view7f0a05ce = null;
    view7f0a0653.setOnClickListener(null);
    view7f0a0653 = null;
  }
}
