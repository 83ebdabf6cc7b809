/*
 * Connects a CompanySummaryListViewRow to its four value views. The constructor looks each view up
 * by id in the source view and stores it in the row's field, and unbind clears those fields again.
 * The one-argument constructor uses the row itself as the source.
 */
package com.soltevia.ui.company_details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class CompanySummaryListViewRow_ViewBinding implements Unbinder {
  private CompanySummaryListViewRow target;

  public CompanySummaryListViewRow_ViewBinding(CompanySummaryListViewRow target) {
    this(target, target);
  }

  public CompanySummaryListViewRow_ViewBinding(CompanySummaryListViewRow target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not a MyTextView. The
    // quoted field name goes into that failure message.
    target.firstValueTextView = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_value_1, "field 'firstValueTextView'", MyTextView.class);
    target.secondValueTextView = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_value_2, "field 'secondValueTextView'", MyTextView.class);
    target.thirdValueTextView = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_value_3, "field 'thirdValueTextView'", MyTextView.class);
    target.fourthValueTextView = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_value_4, "field 'fourthValueTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    CompanySummaryListViewRow target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstValueTextView = null;
    target.secondValueTextView = null;
    target.thirdValueTextView = null;
    target.fourthValueTextView = null;
  }
}
