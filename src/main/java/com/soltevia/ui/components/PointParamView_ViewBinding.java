/*
 * Looks up a PointParamView's three point inputs and its label in the inflated layout and loads
 * two alert drawables, writing them straight into the view's fields. unbind later clears the four
 * view fields, and it can run once per binding.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class PointParamView_ViewBinding implements Unbinder {
  private PointParamView target;

  public PointParamView_ViewBinding(PointParamView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view is of another type.
    target.firstPointEditText = Utils.findRequiredViewAsType(source, R.id.tech_draw_first_point_edit_text, "field 'firstPointEditText'", MyEditText.class);
    target.firstDateEditText = Utils.findRequiredViewAsType(source, R.id.first_point_date, "field 'firstDateEditText'", MyTextView.class);
    target.firstTimeEditText = Utils.findRequiredViewAsType(source, R.id.first_point_time, "field 'firstTimeEditText'", MyTextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.point_view_label, "field 'label'", MyTextView.class);

    Context context = source.getContext();
    target.alertTextViewShapeBorder = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
    target.alertTextViewHighlightBackground = ContextCompat.getDrawable(context, R.drawable.alert_text_view_highlight_background);
  }

  @Override
  public void unbind() {
    PointParamView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstPointEditText = null;
    target.firstDateEditText = null;
    target.firstTimeEditText = null;
    target.label = null;
  }
}
