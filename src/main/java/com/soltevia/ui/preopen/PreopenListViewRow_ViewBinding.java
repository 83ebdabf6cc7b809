/*
 * Connects the row's annotated fields to the views of its inflated layout, and later releases
 * them. The constructor looks up each id under the source view and casts it to the field's type,
 * and unbind sets the same five fields back to null.
 */
package com.soltevia.ui.preopen;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class PreopenListViewRow_ViewBinding implements Unbinder {
  private PreopenListViewRow target;

  public PreopenListViewRow_ViewBinding(PreopenListViewRow target) {
    // Without a separate source, the row itself is the root searched for the ids.
    this(target, target);
  }

  public PreopenListViewRow_ViewBinding(PreopenListViewRow target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails here with the field name quoted in the error
    // rather than surfacing later as a null field.
    target.companyTextView = Utils.findRequiredViewAsType(source, R.id.pre_open_list_view_company, "field 'companyTextView'", MyTextView.class);
    target.expectedPreopenTextView = Utils.findRequiredViewAsType(source, R.id.pre_open_list_view_open_expected, "field 'expectedPreopenTextView'", MyTextView.class);
    target.expectedVolumeTextView = Utils.findRequiredViewAsType(source, R.id.pre_open_list_view_volume_expected, "field 'expectedVolumeTextView'", MyTextView.class);
    target.changePercentageTextView = Utils.findRequiredViewAsType(source, R.id.pre_open_list_view_change_percentage, "field 'changePercentageTextView'", MyTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.pre_open_list_view_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PreopenListViewRow target = this.target;
    // Unbinding works only once: target is cleared first, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyTextView = null;
    target.expectedPreopenTextView = null;
    target.expectedVolumeTextView = null;
    target.changePercentageTextView = null;
    target.frameLayout = null;
  }
}
