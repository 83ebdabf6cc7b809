/*
 * Binds a MarketAnalysisCenterRow's annotated fields to its layout. The constructor, reached
 * through ButterKnife.bind by class name, finds each id in the source view and assigns the cast
 * view. unbind nulls the same fields, so the row holds no views afterwards.
 */
package com.soltevia.ui.my_analysis;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class MarketAnalysisCenterRow_ViewBinding implements Unbinder {
  private MarketAnalysisCenterRow target;

  public MarketAnalysisCenterRow_ViewBinding(MarketAnalysisCenterRow target) {
    this(target, target);
  }

  public MarketAnalysisCenterRow_ViewBinding(MarketAnalysisCenterRow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the requested class,
    // and it names the field in the message.
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.view_market_analysis_row_description_label, "field 'lblDescription'", TextView.class);
    target.lblDate = Utils.findRequiredViewAsType(source, R.id.view_market_analysis_row_date_label, "field 'lblDate'", TextView.class);
    target.lblCompanyName = Utils.findRequiredViewAsType(source, R.id.view_market_analysis_row_company_name_label, "field 'lblCompanyName'", TextView.class);
    target.btnDetails = Utils.findRequiredViewAsType(source, R.id.view_market_analysis_row_details_button, "field 'btnDetails'", Button.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.analysis_center_list_row_root_view, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MarketAnalysisCenterRow target = this.target;
    // Clearing target first means a repeat unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblDescription = null;
    target.lblDate = null;
    target.lblCompanyName = null;
    target.btnDetails = null;
    target.frameLayout = null;
  }
}
