/*
 * Finds a NotificationCenterView's list, expand image and loading mask inside a source view and
 * stores them in the view's fields. unbind nulls those three fields and throws if called again
 * after the first time.
 */
package com.soltevia.ui.notification_center;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class NotificationCenterView_ViewBinding implements Unbinder {
  private NotificationCenterView target;

  public NotificationCenterView_ViewBinding(NotificationCenterView target) {
    // The view is its own source, matching init, which binds against the inflated root that is the
    // view itself.
    this(target, target);
  }

  public NotificationCenterView_ViewBinding(NotificationCenterView target, View source) {
    this.target = target;

    // Throws if the id is missing or the found view is not a ListView, so a layout without the
    // list fails at bind time rather than later.
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_notifications_list_view, "field 'listView'", ListView.class);
    target.expandNotificationCenter = Utils.findRequiredViewAsType(source, R.id.expand_notification, "field 'expandNotificationCenter'", ImageView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NotificationCenterView target = this.target;
    // this.target is nulled right after this check, so only the first unbind gets through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.expandNotificationCenter = null;
    target.waitingMask = null;
  }
}
