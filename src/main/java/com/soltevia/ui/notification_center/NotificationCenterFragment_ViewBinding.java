/*
 * Binds NotificationCenterFragment's fields to views found by id under source and routes their
 * clicks to its handlers. The close button goes to closeFragment, the delete icon to
 * deleteFilterImage, and four views to showAnnouncementFilterDialog. Each clicked view is also
 * kept in a private field so unbind can detach its listener after nulling the fragment's view
 * fields. unbind may run only once, because a second call finds the target cleared and throws.
 */
package com.soltevia.ui.notification_center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class NotificationCenterFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; the null check there relies on it.
   */
  private NotificationCenterFragment target;

  private View closeNotificationView;

  private View filterTextViewContainerView;

  private View newFilterImageClickView;

  private View newFilterTextClickView;

  private View deleteFilterClickView;

  /**
   * Kept only for its listener, since the filters layout has no field on the fragment.
   */
  private View filtersLayoutView;

  /**
   * There is no one-argument constructor here, so the caller must pass the root view to search.
   */
  public NotificationCenterFragment_ViewBinding(final NotificationCenterFragment target, View source) {
    this.target = target;

    target.notificationListView = Utils.findRequiredViewAsType(source, R.id.notification_center_list_view, "field 'notificationListView'", ListView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    // Reused for each clicked view: it is looked up once, cast into the field, saved for unbind,
    // and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.close_notification_center, "field 'closeNotification' and method 'closeFragment'");
    // castView checks the found view's class and fails with the quoted field name if the class
    // differs.
    target.closeNotification = Utils.castView(view, R.id.close_notification_center, "field 'closeNotification'", ImageView.class);
    closeNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFragment();
      }
    });
    target.filterBarLayout = Utils.findRequiredViewAsType(source, R.id.new_filter_notification_added_layout, "field 'filterBarLayout'", LinearLayout.class);
    // The container is both a field and a click target; showFilterBar puts the filter description
    // in it, so tapping the description opens the dialog.
    view = Utils.findRequiredView(source, R.id.added_filter_notification_container, "field 'filterTextViewContainer' and method 'showAnnouncementFilterDialog'");
    target.filterTextViewContainer = Utils.castView(view, R.id.added_filter_notification_container, "field 'filterTextViewContainer'", LinearLayout.class);
    filterTextViewContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_filter_notifications_image_view, "field 'newFilterImageView' and method 'showAnnouncementFilterDialog'");
    target.newFilterImageView = Utils.castView(view, R.id.add_new_filter_notifications_image_view, "field 'newFilterImageView'", ImageView.class);
    newFilterImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_filter_notifications_text_view, "field 'newFilterTextView' and method 'showAnnouncementFilterDialog'");
    target.newFilterTextView = Utils.castView(view, R.id.add_new_filter_notifications_text_view, "field 'newFilterTextView'", MyTextView.class);
    newFilterTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_the_filter_notification, "field 'deleteFilterBarImage' and method 'deleteFilterImage'");
    target.deleteFilterBarImage = Utils.castView(view, R.id.delete_the_filter_notification, "field 'deleteFilterBarImage'", ImageView.class);
    deleteFilterClickView = view;
    // Debounced like the others, so taps repeated before the re-enable step runs call
    // deleteFilterImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFilterImage();
      }
    });
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", LinearLayout.class);
    // A method-only binding: the view is found for its listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.filters_new_notification_layout, "method 'showAnnouncementFilterDialog'");
    filtersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationCenterFragment target = this.target;
    // Stops a second unbind from reaching the listener views, which were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationListView = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.closeNotification = null;
    target.filterBarLayout = null;
    target.filterTextViewContainer = null;
    target.newFilterImageView = null;
    target.newFilterTextView = null;
    target.deleteFilterBarImage = null;
    target.noItemsContainer = null;

    // Each anonymous listener holds the fragment, so removing it releases that reference.
    closeNotificationView.setOnClickListener(null);
    closeNotificationView = null;
    filterTextViewContainerView.setOnClickListener(null);
    filterTextViewContainerView = null;
    newFilterImageClickView.setOnClickListener(null);
    newFilterImageClickView = null;
    newFilterTextClickView.setOnClickListener(null);
    newFilterTextClickView = null;
    deleteFilterClickView.setOnClickListener(null);
    deleteFilterClickView = null;
    filtersLayoutView.setOnClickListener(null);
    filtersLayoutView = null;
  }
}
