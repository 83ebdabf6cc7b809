/*
 * Connects AnalysisDialog to its inflated layout: the constructor finds the four views by id and
 * stores them in the dialog's fields, and unbind sets those fields back to null.
 */
package com.soltevia.ui.my_analysis;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;

public class AnalysisDialog_ViewBinding implements Unbinder {
  private AnalysisDialog target;

  public AnalysisDialog_ViewBinding(AnalysisDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.dialog_analysis_description_label, "field 'lblDescription'", WebView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.dialog_analysis_close_button, "field 'btnClose'", ImageView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    AnalysisDialog target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblDescription = null;
    target.btnClose = null;
    target.waitingMask = null;
    target.loadingView = null;
  }
}
