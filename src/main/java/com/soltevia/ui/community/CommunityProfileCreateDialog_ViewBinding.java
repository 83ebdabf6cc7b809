/*
 * Copies the dialog's yes button and continue text from its inflated layout into its fields, and
 * unbind nulls them. Lookups throw if an id is missing or mistyped, and a second unbind throws.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class CommunityProfileCreateDialog_ViewBinding implements Unbinder {
  private CommunityProfileCreateDialog target;

  @UiThread
  public CommunityProfileCreateDialog_ViewBinding(CommunityProfileCreateDialog target, View source) {
    this.target = target;

    target.btnYes = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_yes_button, "field 'btnYes'", Button.class);
    target.continueTextView = Utils.findRequiredViewAsType(source, R.id.community_continue_text_view, "field 'continueTextView'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityProfileCreateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnYes = null;
    target.continueTextView = null;
  }
}
