package com.soltevia.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

/**
 * Butterknife-generated view-binder class for {@link ConfirmDialog} that binds each of its
 * annotated view fields (e.g. {@code lblTitle}, {@code lblMessage}, {@code btnYes},
 * {@code btnNo}) to the corresponding views in the confirm dialog layout.
 */
public class ConfirmDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private ConfirmDialog target;

  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_title, "field 'lblTitle'", TextView.class);
    target.lblMessage = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_message, "field 'lblMessage'", TextView.class);
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_yes_button, "field 'btnYes'", Button.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_no_button, "field 'btnNo'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblMessage = null;
    target.btnYes = null;
    target.btnNo = null;
  }
}
