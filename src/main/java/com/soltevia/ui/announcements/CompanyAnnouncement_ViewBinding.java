/*
 * Binds six views of a CompanyAnnouncement (the masks, the loading indicator, the list and the
 * expand icon) by looking each id up in a source view and storing it in the target's fields.
 * unbind nulls those same fields and refuses a second call.
 */
package com.soltevia.ui.announcements;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;

public class CompanyAnnouncement_ViewBinding implements Unbinder {
  private CompanyAnnouncement target;

  /**
   * Uses the target itself as the lookup root, for a target that holds its own view hierarchy.
   */
  public CompanyAnnouncement_ViewBinding(CompanyAnnouncement target) {
    this(target, target);
  }

  public CompanyAnnouncement_ViewBinding(CompanyAnnouncement target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id, and the typed variants also throw if the found
    // view is not the given class. The quoted text names the field in that error, so a layout that
    // drops or retypes a view fails at bind time.
    target.selectCompanyMask = Utils.findRequiredView(source, R.id.view_select_company_mask, "field 'selectCompanyMask'");
    target.noDataMask = Utils.findRequiredView(source, R.id.view_no_data_mask, "field 'noDataMask'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_announcements_list_view, "field 'listView'", ListView.class);
    target.expandCompanyAnnouncement = Utils.findRequiredViewAsType(source, R.id.expand_company_announcements, "field 'expandCompanyAnnouncement'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompanyAnnouncement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectCompanyMask = null;
    target.noDataMask = null;
    target.loadingView = null;
    target.waitingMask = null;
    target.listView = null;
    target.expandCompanyAnnouncement = null;
  }
}
