/*
 * Connects an AnalysisListViewRow to its child views. ButterKnife.bind finds this class by the
 * row's class name, and its constructor looks up each bound id in the source view and stores the
 * cast result in the row's field. unbind reverses that by clearing every field, and it may run
 * only once per binding.
 */
package com.soltevia.ui.my_analysis;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class AnalysisListViewRow_ViewBinding implements Unbinder {
  private AnalysisListViewRow target;

  public AnalysisListViewRow_ViewBinding(AnalysisListViewRow target) {
    // The one-argument form binds the row against itself as the source view.
    this(target, target);
  }

  public AnalysisListViewRow_ViewBinding(AnalysisListViewRow target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and it uses the
    // quoted field name in the message.
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.view_company_analysis_title_label, "field 'lblTitle'", MyTextView.class);
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.view_company_analysis_description_label, "field 'lblDescription'", MyTextView.class);
    target.btnDetails = Utils.findRequiredViewAsType(source, R.id.view_company_analysis_details_button, "field 'btnDetails'", Button.class);
    target.viewsCount = Utils.findRequiredViewAsType(source, R.id.view_views_analysis_description_label, "field 'viewsCount'", MyTextView.class);
    target.analyst = Utils.findRequiredViewAsType(source, R.id.view_analyst_analysis_description_label, "field 'analyst'", MyTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.announcement_list_view_row_frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.view_views_analysis_company_label, "field 'companyNameTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    AnalysisListViewRow target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblDescription = null;
    target.btnDetails = null;
    target.viewsCount = null;
    target.analyst = null;
    target.frameLayout = null;
    target.companyNameTextView = null;
  }
}
