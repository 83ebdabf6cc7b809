/*
 * Links AccountDialog's containerLayout to the sub_end_layout view in the given root, failing if
 * that view is missing or is not a LinearLayout. unbind clears the field and throws if it is
 * called a second time.
 */
package com.soltevia.ui.navigation.drawer;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class AccountDialog_ViewBinding implements Unbinder {
  private AccountDialog target;

  public AccountDialog_ViewBinding(AccountDialog target, View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.sub_end_layout, "field 'containerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
  }
}
