/*
 * Wires a CompanyAnnouncementFragment to its inflated layout. The parent binding first binds the
 * shared announcement views, then this class fills titleBar and makes three separate views all
 * call showAnnouncementFilterDialog on click. unbind reverses the work, clearing this class's
 * field and listeners before handing over to the parent, and it may succeed only once per binding.
 */
package com.soltevia.ui.announcements;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.TitleBar;

public class CompanyAnnouncementFragment_ViewBinding extends AnnouncementsFragment_ViewBinding {
  private CompanyAnnouncementFragment target;

  /**
   * Kept only so unbind can detach its click listener; view6ce and view6d0 serve the same role for
   * the other two filter views.
   */
  private View view6cc;

  private View view6ce;

  private View view6d0;

  public CompanyAnnouncementFragment_ViewBinding(final CompanyAnnouncementFragment target,
      View source) {
    // The parent constructor runs first, so the shared fields are set before this class binds its
    // own.
    super(target, source);

    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.company_announcement_title_bar, "field 'titleBar'", TitleBar.class);
    view6cc = Utils.findRequiredView(source, R.id.add_new_filter_announcements_image_view, "method 'showAnnouncementFilterDialog'");
    ((View) view6cc).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
    view6ce = Utils.findRequiredView(source, R.id.add_new_filter_announcements_text_view, "method 'showAnnouncementFilterDialog'");
    ((View) view6ce).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
    view6d0 = Utils.findRequiredView(source, R.id.filters_new_announcements_layout, "method 'showAnnouncementFilterDialog'");
    ((View) view6d0).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyAnnouncementFragment target = this.target;
    // target is nulled just below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    view6cc.setOnClickListener(null);
    view6cc = null;
    view6ce.setOnClickListener(null);
    view6ce = null;
    view6d0.setOnClickListener(null);
    view6d0 = null;

    super.unbind();
  }
}
