/*
 * Binds ComboBoxPopup's listView from the alert_list_view id and throws if that id is absent or is
 * not a ListView. unbind clears the field and throws on a second call.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class ComboBoxPopup_ViewBinding implements Unbinder {
  private ComboBoxPopup target;

  public ComboBoxPopup_ViewBinding(ComboBoxPopup target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.alert_list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ComboBoxPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
