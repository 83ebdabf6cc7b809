/*
 * Fills AnnouncementsListViewRow's four view fields by id and clears them again on unbind. The
 * one-argument constructor searches the row itself, while the two-argument one searches a given
 * source view. unbind works once and throws IllegalStateException if called again.
 */
package com.soltevia.ui.announcements;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class AnnouncementsListViewRow_ViewBinding implements Unbinder {
  private AnnouncementsListViewRow target;

  @UiThread
  public AnnouncementsListViewRow_ViewBinding(AnnouncementsListViewRow target) {
    this(target, target);
  }

  @UiThread
  public AnnouncementsListViewRow_ViewBinding(AnnouncementsListViewRow target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the source or the view has a different
    // type.
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.view_company_announcements_title_label, "field 'lblTitle'", MyTextView.class);
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.view_company_announcements_description_label, "field 'lblDescription'", MyTextView.class);
    target.btnDetails = Utils.findRequiredViewAsType(source, R.id.view_company_announcements_details_button, "field 'btnDetails'", Button.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.announcement_list_view_row_frame_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AnnouncementsListViewRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblDescription = null;
    target.btnDetails = null;
    target.frameLayout = null;
  }
}
