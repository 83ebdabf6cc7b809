/*
 * Binds NoViewsToDisplayMask's editButton field to the edit_button view and clears it on unbind.
 * The constructor fails if that view is missing or is not a LinearLayout. unbind succeeds once,
 * and a second call throws.
 */
package com.soltevia.ui.market_details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class NoViewsToDisplayMask_ViewBinding implements Unbinder {
  private NoViewsToDisplayMask target;

  @UiThread
  public NoViewsToDisplayMask_ViewBinding(NoViewsToDisplayMask target) {
    // Searches the mask's own hierarchy, which holds the layout inflated into it.
    this(target, target);
  }

  @UiThread
  public NoViewsToDisplayMask_ViewBinding(NoViewsToDisplayMask target, View source) {
    this.target = target;

    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoViewsToDisplayMask target = this.target;
    // A repeated unbind throws here instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editButton = null;
  }
}
