/*
 * Binds a NotificationCenterListViewRow's title, description and category labels, its read-state
 * image, its frame layout and its details button from a source view. It also routes taps on the
 * details button to the row's onDetailsClick. The constructor must run before the row reads these
 * fields. unbind reverses the work by nulling each of the six fields and detaching the click
 * listener, and it can succeed only once per binding.
 */
package com.soltevia.ui.notification_center;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class NotificationCenterListViewRow_ViewBinding implements Unbinder {
  private NotificationCenterListViewRow target;

  /**
   * Holds the details button separately, so unbind can still reach it to remove its listener after
   * the row's btnDetails field has been nulled.
   */
  private View view2131362432;

  public NotificationCenterListViewRow_ViewBinding(NotificationCenterListViewRow target) {
    // Uses the row itself as the tree to search, for rows whose child views sit directly inside
    // them.
    this(target, target);
  }

  public NotificationCenterListViewRow_ViewBinding(final NotificationCenterListViewRow target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found in source or the view is not of the given
    // class. The quoted text names the field in that error message.
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.notification_center_list_view_title_label, "field 'lblTitle'", MyTextView.class);
    target.readImageView = Utils.findRequiredViewAsType(source, R.id.view_notification_row_read_image, "field 'readImageView'", ImageView.class);
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.notification_center_list_view_description_label, "field 'lblDescription'", MyTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.notification_center_view_row_frame_layout, "field 'frameLayout'", FrameLayout.class);
    // The button is fetched as a plain View first because the one view serves both a field and a
    // click method. castView then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.view_notification_row_details_button, "field 'btnDetails' and method 'onDetailsClick'");
    target.btnDetails = Utils.castView(view, R.id.view_notification_row_details_button, "field 'btnDetails'", Button.class);
    view2131362432 = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous one is
    // handled, so rapid double taps call onDetailsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailsClick();
      }
    });
    target.lblCategory = Utils.findRequiredViewAsType(source, R.id.notification_center_list_view_category_label, "field 'lblCategory'", MyTextView.class);
  }

  @Override
  public void unbind() {
    NotificationCenterListViewRow target = this.target;
    // A second unbind throws here, because this.target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.readImageView = null;
    target.lblDescription = null;
    target.frameLayout = null;
    target.btnDetails = null;
    target.lblCategory = null;

    // Uses the saved view reference, since target.btnDetails was already cleared above.
    view2131362432.setOnClickListener(null);
    view2131362432 = null;
  }
}
