/*
 * Links the six @BindView fields of IndexAnalysisListViewRow to their views by id and type, and
 * nulls them again on unbind.
 */
package com.soltevia.ui.index_analysis;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.IndexBarText;
import com.soltevia.ui.components.MyTextView;

public class IndexAnalysisListViewRow_ViewBinding implements Unbinder {
  private IndexAnalysisListViewRow target;

  /**
   * Uses the row itself as the view to search, since the row inflates its layout into itself.
   */
  public IndexAnalysisListViewRow_ViewBinding(IndexAnalysisListViewRow target) {
    this(target, target);
  }

  public IndexAnalysisListViewRow_ViewBinding(IndexAnalysisListViewRow target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the quoted field if the row's layout lacks this id.
    target.companyTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_company_text_view, "field 'companyTextView'", MyTextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_pricee_text_view, "field 'priceTextView'", MyTextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_change_text_view, "field 'changeTextView'", MyTextView.class);
    target.influanceTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_influance_text_view, "field 'influanceTextView'", MyTextView.class);
    target.percBar = Utils.findRequiredViewAsType(source, R.id.index_analysis_perc_bar, "field 'percBar'", IndexBarText.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.index_analysis_list_view_row_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    IndexAnalysisListViewRow target = this.target;
    // Calling unbind twice throws; the local copy lets the fields be cleared after this.target is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyTextView = null;
    target.priceTextView = null;
    target.changeTextView = null;
    target.influanceTextView = null;
    target.percBar = null;
    target.frameLayout = null;
  }
}
