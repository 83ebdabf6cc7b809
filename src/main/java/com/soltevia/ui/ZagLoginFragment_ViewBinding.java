/*
 * Binds ZagLoginFragment's annotated fields to the views in the fragment's inflated layout and
 * undoes that in unbind. Each field is found by id with a type check. The ticker button's view is
 * also kept, so its debounced click listener, which calls switchToSolteViaLogin, can be removed
 * later. The login button only gets its field here, because the fragment attaches its own listener
 * to it.
 */
package com.soltevia.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class ZagLoginFragment_ViewBinding implements Unbinder {
  private ZagLoginFragment target;

  private View view7f0a068b;

  /**
   * Source is the view inflated in onCreateView and passed to ButterKnife.bind. A fragment is not
   * itself a view, so there is no one-argument form.
   */
  public ZagLoginFragment_ViewBinding(final ZagLoginFragment target, View source) {
    this.target = target;

    View view;
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.zag_fragment_login_password_edittext, "field 'passwordTextView'", MyEditText.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.zag_fragment_login_username_edittext, "field 'userNameTextView'", MyEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.zag_fragment_login_login_button, "field 'btnLogin'", Button.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.zag_fragment_login_password_label, "field 'passwordLabel'", TextView.class);
    target.userNameLabel = Utils.findRequiredViewAsType(source, R.id.zag_fragment_login_username_label, "field 'userNameLabel'", TextView.class);
    target.trademarkView = Utils.findRequiredViewAsType(source, R.id.zag_fragment_login_trademark, "field 'trademarkView'", TextView.class);
    target.loginRelativeLayout = Utils.findRequiredViewAsType(source, R.id.zag_login_fragment_layout, "field 'loginRelativeLayout'", RelativeLayout.class);
    // One lookup serves both the btnTicker field and the switchToSolteViaLogin click method, so
    // the view is found once and then cast.
    view = Utils.findRequiredView(source, R.id.ticker_login_fragment_login_login_button, "field 'btnTicker' and method 'switchToSolteViaLogin'");
    target.btnTicker = Utils.castView(view, R.id.ticker_login_fragment_login_login_button, "field 'btnTicker'", Button.class);
    view7f0a068b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToSolteViaLogin();
      }
    });
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", ViewGroup.class);
    target.autoLogin = Utils.findRequiredViewAsType(source, R.id.auto_login, "field 'autoLogin'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The target is taken into a local and the field is nulled, so a second call throws
    // IllegalStateException before touching any view.
    ZagLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten bound fields are cleared, so the fragment holds no references to the old layout's
    // views.
    target.passwordTextView = null;
    target.userNameTextView = null;
    target.btnLogin = null;
    target.passwordLabel = null;
    target.userNameLabel = null;
    target.trademarkView = null;
    target.loginRelativeLayout = null;
    target.btnTicker = null;
    target.loadingMask = null;
    target.autoLogin = null;

    // Detaching the listener stops the button from calling switchToSolteViaLogin on an unbound
    // fragment.
    view7f0a068b.setOnClickListener(null);
    view7f0a068b = null;
  }
}
