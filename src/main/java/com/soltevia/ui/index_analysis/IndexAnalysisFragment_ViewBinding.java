/*
 * Links each @BindView field of IndexAnalysisFragment to its view in the given layout root and
 * clears those fields again on unbind. The constructor finds every view by id and type, and unbind
 * nulls the same twelve fields so the fragment no longer holds references to the views.
 */
package com.soltevia.ui.index_analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class IndexAnalysisFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null here marks the bindings as already cleared.
   */
  private IndexAnalysisFragment target;

  public IndexAnalysisFragment_ViewBinding(IndexAnalysisFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // absent from source, so a layout missing any of these views fails here.
    target.indexListView = Utils.findRequiredViewAsType(source, R.id.index_analysis_list_view, "field 'indexListView'", ListView.class);
    target.indexComboBox = Utils.findRequiredViewAsType(source, R.id.general_index_combox, "field 'indexComboBox'", ExtendedComboBox.class);
    target.categoriesComboBox = Utils.findRequiredViewAsType(source, R.id.index_categories_combox, "field 'categoriesComboBox'", ExtendedComboBox.class);
    target.categoriesComboBoxContainer = Utils.findRequiredViewAsType(source, R.id.index_categories_combox_container, "field 'categoriesComboBoxContainer'", LinearLayout.class);
    target.totalValueTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_total_general, "field 'totalValueTextView'", MyTextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_total_change, "field 'changeTextView'", MyTextView.class);
    target.priceHeaderTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_header_price, "field 'priceHeaderTextView'", MyTextView.class);
    target.changeHeaderTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_header_change, "field 'changeHeaderTextView'", MyTextView.class);
    target.percentageHeaderTextView = Utils.findRequiredViewAsType(source, R.id.index_analysis_header_percentage, "field 'percentageHeaderTextView'", MyTextView.class);
    target.indexAnalysisChart = Utils.findRequiredViewAsType(source, R.id.index_analysis_chart, "field 'indexAnalysisChart'", IndexAnalysisChart.class);
    target.sepTextView = Utils.findRequiredViewAsType(source, R.id.index_sep, "field 'sepTextView'", MyTextView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.close_index_fragment, "field 'closeImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    IndexAnalysisFragment target = this.target;
    // A second unbind throws. The target is copied to a local first so its fields can still be
    // cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor.
    target.indexListView = null;
    target.indexComboBox = null;
    target.categoriesComboBox = null;
    target.categoriesComboBoxContainer = null;
    target.totalValueTextView = null;
    target.changeTextView = null;
    target.priceHeaderTextView = null;
    target.changeHeaderTextView = null;
    target.percentageHeaderTextView = null;
    target.indexAnalysisChart = null;
    target.sepTextView = null;
    target.closeImageView = null;
  }
}
