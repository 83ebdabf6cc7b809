/*
 * Binds RetryDialog's title and message labels and its yes and no buttons into the dialog's
 * fields, then nulls them on unbind. Each lookup is required, so a layout missing any of the four
 * ids fails at bind time with an error naming the field.
 */
package com.soltevia.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class RetryDialog_ViewBinding implements Unbinder {
  private RetryDialog target;

  public RetryDialog_ViewBinding(RetryDialog target, View source) {
    this.target = target;

    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.dialog_retry_title, "field 'lblTitle'", TextView.class);
    target.lblMessage = Utils.findRequiredViewAsType(source, R.id.dialog_retry_message, "field 'lblMessage'", TextView.class);
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.dialog_retry_yes_button, "field 'btnYes'", Button.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.dialog_retry_no_button, "field 'btnNo'", Button.class);
  }

  @Override
  public void unbind() {
    RetryDialog target = this.target;
    // unbind may run only once; a second call throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblMessage = null;
    target.btnYes = null;
    target.btnNo = null;
  }
}
