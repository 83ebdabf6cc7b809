/*
 * Connects the tooltip's view fields to the views with matching ids and later disconnects them.
 * The constructor looks each id up inside a source view and stores the result in the tooltip's
 * field; unbind sets those fields back to null and can run only once.
 */
package com.soltevia.ui.charts;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class CustomCrossHairToolTip_ViewBinding implements Unbinder {
  private CustomCrossHairToolTip target;

  public CustomCrossHairToolTip_ViewBinding(CustomCrossHairToolTip target) {
    // The tooltip itself serves as the source, since its inflated layout is a child of it.
    this(target, target);
  }

  public CustomCrossHairToolTip_ViewBinding(CustomCrossHairToolTip target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // field name goes into that error message.
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tool_tip_time, "field 'timeTextView'", MyTextView.class);
    target.timeContainer = Utils.findRequiredViewAsType(source, R.id.time_tool_tip_linearlayout, "field 'timeContainer'", LinearLayout.class);
    target.closeTextView = Utils.findRequiredViewAsType(source, R.id.tool_tip_close, "field 'closeTextView'", MyTextView.class);
    target.openTextView = Utils.findRequiredViewAsType(source, R.id.tool_tip_open, "field 'openTextView'", MyTextView.class);
    target.highTextView = Utils.findRequiredViewAsType(source, R.id.tool_tip_high, "field 'highTextView'", MyTextView.class);
    target.lowTextView = Utils.findRequiredViewAsType(source, R.id.tool_tip_low, "field 'lowTextView'", MyTextView.class);
    target.volumeTextView = Utils.findRequiredViewAsType(source, R.id.tool_tip_volume, "field 'volumeTextView'", MyTextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.tool_tip_date, "field 'dateTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    CustomCrossHairToolTip target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTextView = null;
    target.timeContainer = null;
    target.closeTextView = null;
    target.openTextView = null;
    target.highTextView = null;
    target.lowTextView = null;
    target.volumeTextView = null;
    target.dateTextView = null;
  }
}
