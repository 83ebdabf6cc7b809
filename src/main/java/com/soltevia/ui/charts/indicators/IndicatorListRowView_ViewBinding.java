/*
 * Links the five view fields of IndicatorListRowView to the views in its inflated layout, and
 * clears them again on unbind. The two-argument constructor looks up each view by id under source
 * and casts it to the field's type; the one-argument form uses the row itself as source. unbind
 * nulls the fields and the stored target, so a second call throws IllegalStateException.
 */
package com.soltevia.ui.charts.indicators;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class IndicatorListRowView_ViewBinding implements Unbinder {
  private IndicatorListRowView target;

  @UiThread
  public IndicatorListRowView_ViewBinding(IndicatorListRowView target) {
    this(target, target);
  }

  @UiThread
  public IndicatorListRowView_ViewBinding(IndicatorListRowView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, stops the binding with an
    // exception whose message names the field.
    target.editImageView = Utils.findRequiredViewAsType(source, R.id.dialog_edit_indicator_button, "field 'editImageView'", ImageView.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.dialog_delete_indicators_button, "field 'deleteImageView'", ImageView.class);
    target.showHideImageView = Utils.findRequiredViewAsType(source, R.id.dialog_show_hide_indicator_button, "field 'showHideImageView'", ImageView.class);
    target.indicatorName = Utils.findRequiredViewAsType(source, R.id.indicator_name_text_view, "field 'indicatorName'", MyTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.indicator_list_items_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorListRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above rejects any later unbind.
    this.target = null;

    target.editImageView = null;
    target.deleteImageView = null;
    target.showHideImageView = null;
    target.indicatorName = null;
    target.frameLayout = null;
  }
}
