/*
 * Binds and unbinds the four text views of CompanyDetailsRowView. The constructor finds each one
 * by id in source, checks that it is a MyTextView and stores it in the row's field. unbind clears
 * them once and throws on a repeat call.
 */
package com.soltevia.ui.company_details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class CompanyDetailsRowView_ViewBinding implements Unbinder {
  private CompanyDetailsRowView target;

  /**
   * For a view that is its own layout root, the row itself is searched for the ids.
   */
  public CompanyDetailsRowView_ViewBinding(CompanyDetailsRowView target) {
    this(target, target);
  }

  public CompanyDetailsRowView_ViewBinding(CompanyDetailsRowView target, View source) {
    this.target = target;

    target.firstLabelTextView = Utils.findRequiredViewAsType(source, R.id.company_details_first_label, "field 'firstLabelTextView'", MyTextView.class);
    target.firstValueTextView = Utils.findRequiredViewAsType(source, R.id.company_details_first_value, "field 'firstValueTextView'", MyTextView.class);
    target.secondValueTextView = Utils.findRequiredViewAsType(source, R.id.company_details_second_value, "field 'secondValueTextView'", MyTextView.class);
    target.secondLabelTextView = Utils.findRequiredViewAsType(source, R.id.company_details_second_label, "field 'secondLabelTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    CompanyDetailsRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstLabelTextView = null;
    target.firstValueTextView = null;
    target.secondValueTextView = null;
    target.secondLabelTextView = null;
  }
}
