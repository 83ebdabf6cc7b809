/*
 * Binds SolteViaMessagesDialog's two labels and its hide control into the dialog's fields. It
 * wires check changes on the hide control to hideDialog and close-button clicks to closeDialog,
 * and removes both listeners on unbind. The listener views are kept here because the close button
 * has no field and unbind must reach both.
 */
package com.soltevia.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class SolteViaMessagesDialog_ViewBinding implements Unbinder {
  private SolteViaMessagesDialog target;

  private View hideBtnView;

  private View closeBtnView;

  public SolteViaMessagesDialog_ViewBinding(final SolteViaMessagesDialog target,
      View source) {
    this.target = target;

    View view;
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.dialog_message_title, "field 'lblTitle'", TextView.class);
    target.lblMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message_message, "field 'lblMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_message_hide_button, "field 'hideBtn' and method 'hideDialog'");
    // The same view is cast to Button for the field but to CompoundButton for the listener, so the
    // layout must supply a CompoundButton for this id.
    target.hideBtn = Utils.castView(view, R.id.dialog_message_hide_button, "field 'hideBtn'", Button.class);
    hideBtnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // castParam turns the changed view into a CheckBox for hideDialog. The checked flag is
          // dropped here, and hideDialog reads it from the view instead.
          target.hideDialog(Utils.<CheckBox>castParam(p0, "onCheckedChanged", 0, "hideDialog", 0, CheckBox.class));
        }
      });
    view = Utils.findRequiredView(source, R.id.dialog_message_close_button, "method 'closeDialog'");
    closeBtnView = view;
    // Debounced, so a rapid second tap does not call closeDialog again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    SolteViaMessagesDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblMessage = null;
    target.hideBtn = null;

    ((CompoundButton) hideBtnView).setOnCheckedChangeListener(null);
    hideBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
