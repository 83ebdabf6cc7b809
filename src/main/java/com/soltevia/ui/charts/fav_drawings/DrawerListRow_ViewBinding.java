/*
 * Binds the icon and container views of a DrawerListRow into its fields and clears them again on
 * unbind, which throws if called a second time.
 */
package com.soltevia.ui.charts.fav_drawings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class DrawerListRow_ViewBinding implements Unbinder {
  private DrawerListRow target;

  /**
   * For a row whose own hierarchy holds the views, the row serves as both target and lookup root.
   */
  public DrawerListRow_ViewBinding(DrawerListRow target) {
    this(target, target);
  }

  public DrawerListRow_ViewBinding(DrawerListRow target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DrawerListRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check on the line above catches a second call.
    this.target = null;

    target.icon = null;
    target.linearLayout = null;
  }
}
