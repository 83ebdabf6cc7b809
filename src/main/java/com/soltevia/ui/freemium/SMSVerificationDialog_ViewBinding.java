/*
 * Looks up four views of the SMS verification dialog by id and assigns them to its package-visible
 * fields. unbind nulls those fields again.
 */
package com.soltevia.ui.freemium;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class SMSVerificationDialog_ViewBinding implements Unbinder {
  private SMSVerificationDialog target;

  public SMSVerificationDialog_ViewBinding(SMSVerificationDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or if the view is not the given class, so
    // a layout mismatch fails at bind time.
    target.activationTextView = Utils.findRequiredViewAsType(source, R.id.confirmation_login_password_edittext, "field 'activationTextView'", MyEditText.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.close_confirmation, "field 'closeImageView'", ImageView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.confirmation_login_login_button, "field 'btnLogin'", Button.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields of the old target be cleared after this.target is nulled. That
    // nulling makes a second unbind call throw.
    SMSVerificationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activationTextView = null;
    target.closeImageView = null;
    target.btnLogin = null;
    target.loadingMask = null;
  }
}
