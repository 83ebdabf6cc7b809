/*
 * Fills AnnouncementsFragment's view fields from an inflated layout, routes clicks on the
 * delete-filter image to deleteFilterImage, and undoes all of it in unbind. Each lookup fails if
 * its id is missing or the view has another type. The clickable view is kept in view7f0a01a4 so
 * that its listener can be removed later. unbind may run only once.
 */
package com.soltevia.ui.announcements;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class AnnouncementsFragment_ViewBinding implements Unbinder {
  private AnnouncementsFragment target;

  private View view7f0a01a4;

  @UiThread
  public AnnouncementsFragment_ViewBinding(final AnnouncementsFragment target, View source) {
    this.target = target;

    View view;
    target.announcementListView = Utils.findRequiredViewAsType(source, R.id.announcements_list_view, "field 'announcementListView'", ListView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.filterBarLayout = Utils.findRequiredViewAsType(source, R.id.new_filter_announcement_added_layout, "field 'filterBarLayout'", LinearLayout.class);
    target.filterTextViewContainer = Utils.findRequiredViewAsType(source, R.id.added_filter_announcement_container, "field 'filterTextViewContainer'", LinearLayout.class);
    target.newFilterImageView = Utils.findRequiredViewAsType(source, R.id.add_new_filter_announcements_image_view, "field 'newFilterImageView'", ImageView.class);
    target.newFilterTextView = Utils.findRequiredViewAsType(source, R.id.add_new_filter_announcements_text_view, "field 'newFilterTextView'", MyTextView.class);
    // A single lookup serves both the field and the click method; castView then checks that the
    // found view is an ImageView.
    view = Utils.findRequiredView(source, R.id.delete_the_filter_announcement, "field 'deleteFilterBarImage' and method 'deleteFilterImage'");
    target.deleteFilterBarImage = Utils.castView(view, R.id.delete_the_filter_announcement, "field 'deleteFilterBarImage'", ImageView.class);
    view7f0a01a4 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated taps, so one burst of clicks
    // does not delete and reload several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFilterImage();
      }
    });
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnnouncementsFragment target = this.target;
    // A null target means unbind already ran, and a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announcementListView = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.filterBarLayout = null;
    target.filterTextViewContainer = null;
    target.newFilterImageView = null;
    target.newFilterTextView = null;
    target.deleteFilterBarImage = null;
    target.noItemsContainer = null;

    // The anonymous listener captures the fragment, so removing it stops the view from keeping the
    // fragment reachable after unbinding.
    view7f0a01a4.setOnClickListener(null);
    view7f0a01a4 = null;
  }
}
