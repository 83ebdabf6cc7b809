/*
 * Binds SelectionDialog's message label and its show-later and close-forever buttons into the
 * dialog's fields, and clears them on unbind. Each view is required, so a missing id fails at bind
 * time, and unbind throws if it is called a second time.
 */
package com.soltevia.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class SelectionDialog_ViewBinding implements Unbinder {
  private SelectionDialog target;

  public SelectionDialog_ViewBinding(SelectionDialog target, View source) {
    this.target = target;

    target.btnShowLater = Utils.findRequiredViewAsType(source, R.id.dialog_show_later_button, "field 'btnShowLater'", Button.class);
    target.btnCloseForEver = Utils.findRequiredViewAsType(source, R.id.dialog_close_forever_button, "field 'btnCloseForEver'", Button.class);
    target.lblMessage = Utils.findRequiredViewAsType(source, R.id.dialog_selection_message, "field 'lblMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShowLater = null;
    target.btnCloseForEver = null;
    target.lblMessage = null;
  }
}
