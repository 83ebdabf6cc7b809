/*
 * Connects a TradesFilterDialog to its inflated layout. The constructor looks up each required
 * view by id and type and loads the four drawables from the view's context, and unbind releases
 * the view references. The constructor must run once per inflated view before the dialog uses its
 * fields, and unbind may be called only once.
 */
package com.soltevia.ui.trades;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;

public class TradesFilterDialog_ViewBinding implements Unbinder {
  private TradesFilterDialog target;

  @UiThread
  public TradesFilterDialog_ViewBinding(TradesFilterDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the error
    // message names the field.
    target.priceComboBox = Utils.findRequiredViewAsType(source, R.id.dialog_filter_price_cobmo_box, "field 'priceComboBox'", ExtendedComboBox.class);
    target.valueComboBox = Utils.findRequiredViewAsType(source, R.id.dialog_filter_value_cobmo_box, "field 'valueComboBox'", ExtendedComboBox.class);
    target.volumeComboBox = Utils.findRequiredViewAsType(source, R.id.dialog_filter_volume_cobmo_box, "field 'volumeComboBox'", ExtendedComboBox.class);
    target.priceEditText = Utils.findRequiredViewAsType(source, R.id.dialog_filter_price_edit_text, "field 'priceEditText'", MyEditText.class);
    target.valueEditText = Utils.findRequiredViewAsType(source, R.id.dialog_filter_value_edit_text, "field 'valueEditText'", MyEditText.class);
    target.volumeEditText = Utils.findRequiredViewAsType(source, R.id.dialog_filter_volume_edit_text, "field 'volumeEditText'", MyEditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.dialog_filter_save_button, "field 'saveButton'", Button.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.dialog_filter_close_button, "field 'closeButton'", Button.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.filter_dialog_close, "field 'closeImage'", ImageView.class);

    Context context = source.getContext();
    // Drawables are loaded through the layout's context, so they are resolved against its theme.
    target.alertDropDownBorderError = ContextCompat.getDrawable(context, R.drawable.alert_drop_down_border_error);
    target.alertComponentBackground = ContextCompat.getDrawable(context, R.drawable.alert_component_background);
    target.defaultEditTextDrawable = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
    target.focusedEditTextDrawable = ContextCompat.getDrawable(context, R.drawable.alert_text_view_highlight_background);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call fail with IllegalStateException instead of running
    // twice. Only the view fields are nulled; the drawables stay on the dialog.
    TradesFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceComboBox = null;
    target.valueComboBox = null;
    target.volumeComboBox = null;
    target.priceEditText = null;
    target.valueEditText = null;
    target.volumeEditText = null;
    target.saveButton = null;
    target.closeButton = null;
    target.closeImage = null;
  }
}
