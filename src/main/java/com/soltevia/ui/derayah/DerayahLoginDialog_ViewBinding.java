/*
 * Binds the login dialog's ten view fields from the source view by id, and clears them again on
 * unbind.
 */
package com.soltevia.ui.derayah;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.HelpfulView;
import com.soltevia.ui.components.MyEditText;

public class DerayahLoginDialog_ViewBinding implements Unbinder {
  private DerayahLoginDialog target;

  /**
   * Each lookup requires its view to exist in source and to have the stated type. Otherwise it
   * throws and names the field from the description string, so a layout missing any of these ids
   * fails at bind time.
   */
  public DerayahLoginDialog_ViewBinding(DerayahLoginDialog target, View source) {
    this.target = target;

    target.solteViaCodeTextView = Utils.findRequiredViewAsType(source, R.id.trading_login_password_edittext, "field 'solteViaCodeTextView'", MyEditText.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.trading_login_username_edittext, "field 'userNameTextView'", MyEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.trading_login_login_button, "field 'btnLogin'", Button.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.trading_main_layout, "field 'mainLayout'", LinearLayout.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_trading_login, "field 'closeImage'", ImageView.class);
    target.helpfulView = Utils.findRequiredViewAsType(source, R.id.derayah_login_helpful_view, "field 'helpfulView'", HelpfulView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", LinearLayout.class);
    target.saveCheckBox = Utils.findRequiredViewAsType(source, R.id.save_login_check_box, "field 'saveCheckBox'", CheckBox.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingView'", RelativeLayout.class);
    target.radioGroupOtp = Utils.findRequiredViewAsType(source, R.id.radio_otp, "field 'radioGroupOtp'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared first, so a second unbind throws
    // instead of clearing twice.
    DerayahLoginDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the dialog's references to its views. The fields must not be used
    // after unbind.
    target.solteViaCodeTextView = null;
    target.userNameTextView = null;
    target.btnLogin = null;
    target.mainLayout = null;
    target.closeImage = null;
    target.helpfulView = null;
    target.saveLayout = null;
    target.saveCheckBox = null;
    target.loadingView = null;
    target.radioGroupOtp = null;
  }
}
