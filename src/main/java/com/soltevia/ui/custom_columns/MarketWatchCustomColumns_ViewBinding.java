/*
 * Connects MarketWatchCustomColumns to its layout by finding custom_columns_view and storing it in
 * the customColumnsView field. unbind clears that field and the binding's own target, so a second
 * unbind throws IllegalStateException.
 */
package com.soltevia.ui.custom_columns;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CustomColumnsView;

public class MarketWatchCustomColumns_ViewBinding implements Unbinder {  private MarketWatchCustomColumns target;

  public MarketWatchCustomColumns_ViewBinding(MarketWatchCustomColumns target) {
    // Searches the widget itself for the bound view.
    this(target, target);
  }

  public MarketWatchCustomColumns_ViewBinding(MarketWatchCustomColumns target, View source) {
    this.target = target;

    target.customColumnsView = Utils.findRequiredViewAsType(source, R.id.custom_columns_view, "field 'customColumnsView'", CustomColumnsView.class);
  }

  @Override
  public void unbind() {
    MarketWatchCustomColumns target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customColumnsView = null;
  }
}
