/*
 * Connects the five view fields of ParametersSelector to the views found by id in a source view,
 * and clears them again on unbind.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class ParametersSelector_ViewBinding implements Unbinder {
  private ParametersSelector target;

  public ParametersSelector_ViewBinding(ParametersSelector target) {
    // Uses the selector itself as the source view.
    this(target, target);
  }

  public ParametersSelector_ViewBinding(ParametersSelector target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an error that names the given field when the view is absent or
    // of the wrong type.
    target.parameterValue = Utils.findRequiredViewAsType(source, R.id.period_selector_value_labe2, "field 'parameterValue'", MyTextView.class);
    target.parameterLabelName = Utils.findRequiredViewAsType(source, R.id.period_selector_value_label, "field 'parameterLabelName'", MyTextView.class);
    target.parameterRangesLabel = Utils.findRequiredViewAsType(source, R.id.parameter_ranges, "field 'parameterRangesLabel'", MyTextView.class);
    target.increaseValue = Utils.findRequiredViewAsType(source, R.id.period_selector_increase_button2, "field 'increaseValue'", ImageView.class);
    target.decreaseValue = Utils.findRequiredViewAsType(source, R.id.period_selector_decrease_button2, "field 'decreaseValue'", ImageView.class);
  }

  @Override
  public void unbind() {
    ParametersSelector target = this.target;
    // unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields so the selector no longer holds references to the bound views.
    target.parameterValue = null;
    target.parameterLabelName = null;
    target.parameterRangesLabel = null;
    target.increaseValue = null;
    target.decreaseValue = null;
  }
}
