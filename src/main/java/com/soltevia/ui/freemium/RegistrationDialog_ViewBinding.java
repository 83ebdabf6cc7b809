/*
 * Routes clicks in a registration dialog's layout to the dialog: the sign-up layout calls
 * selectSignUp, the sign-in layout calls selectSignIn, and the close image calls closeDialog. Each
 * clicked view is kept in a field so that unbind can later detach its listener.
 */
package com.soltevia.ui.freemium;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class RegistrationDialog_ViewBinding implements Unbinder {
  private RegistrationDialog target;

  private View view7f0a0629;

  private View view7f0a0620;

  private View view7f0a00f9;

  public RegistrationDialog_ViewBinding(final RegistrationDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted text names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.sign_up_layout, "method 'selectSignUp'");
    view7f0a0629 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap calls selectSignUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_layout, "method 'selectSignIn'");
    view7f0a0620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image, "method 'closeDialog'");
    view7f0a00f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // Bindings can be cleared only once: the first call nulls target, and any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0629.setOnClickListener(null);
    view7f0a0629 = null;
    view7f0a0620.setOnClickListener(null);
    view7f0a0620 = null;
    view7f0a00f9.setOnClickListener(null);
    view7f0a00f9 = null;
  }
}
