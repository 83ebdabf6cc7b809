/*
 * Binds the fragment's views and background drawables from an inflated layout, and releases the
 * view references on unbind. Each view is looked up by id and cast to its field's type, and the
 * lookup fails with the field name in its message if the view is absent or of another type. The
 * drawables are loaded from the layout's context.
 */
package com.soltevia.ui.alert;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;

public class AlertEditFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private AlertEditFragment target;

  public AlertEditFragment_ViewBinding(AlertEditFragment target, View source) {
    this.target = target;

    // Plain View fields only need the view to be present; the typed lookups below also check the
    // view's class.
    target.createMainLayout = Utils.findRequiredView(source, R.id.alert_creat_main_layout, "field 'createMainLayout'");
    target.createLinearLayout = Utils.findRequiredView(source, R.id.alert_linear_layout, "field 'createLinearLayout'");
    target.companySummeryView = Utils.findRequiredViewAsType(source, R.id.alert_company_summary, "field 'companySummeryView'", AlertEditCompanySummary.class);
    target.saveAlertBtn = Utils.findRequiredViewAsType(source, R.id.dialog_alert_save_button, "field 'saveAlertBtn'", Button.class);
    target.closeAlertBtn = Utils.findRequiredViewAsType(source, R.id.alert_close, "field 'closeAlertBtn'", Button.class);
    target.companyAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.dialog_alert_code_auto_complete, "field 'companyAutoCompleteTextView'", MyAutoCompleteTextView.class);
    target.conditionalComboBox = Utils.findRequiredViewAsType(source, R.id.dialog_alert_conditional_edit, "field 'conditionalComboBox'", ExtendedComboBox.class);
    target.conditionComboBox = Utils.findRequiredViewAsType(source, R.id.dialog_alert_condition_edit, "field 'conditionComboBox'", ExtendedComboBox.class);
    target.datePeriodComboBox = Utils.findRequiredViewAsType(source, R.id.dialog_alerts_date_value, "field 'datePeriodComboBox'", ExtendedComboBox.class);
    target.valueEditText = Utils.findRequiredViewAsType(source, R.id.dialog_alerts_value_text, "field 'valueEditText'", MyEditText.class);
    target.closeButtonImageView = Utils.findRequiredViewAsType(source, R.id.dialog_close_alerts_edit_button, "field 'closeButtonImageView'", ImageView.class);

    // Drawables are loaded through the inflated view's context, so they follow that context's
    // theme and configuration.
    Context context = source.getContext();
    target.alertTextViewShapeErrorBorder = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_error_border);
    target.alertDropDownBorderError = ContextCompat.getDrawable(context, R.drawable.alert_drop_down_border_error);
    target.alertTextViewHighlightBackground = ContextCompat.getDrawable(context, R.drawable.alert_text_view_highlight_background);
    target.alertComponentBackground = ContextCompat.getDrawable(context, R.drawable.alert_component_background);
    target.alertTextViewShapeBorder = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
  }

  @Override
  public void unbind() {
    // Works only once: a second call finds target null and throws. Views are set to null so the
    // fragment drops its references, while the drawable fields are left unchanged.
    AlertEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createMainLayout = null;
    target.createLinearLayout = null;
    target.companySummeryView = null;
    target.saveAlertBtn = null;
    target.closeAlertBtn = null;
    target.companyAutoCompleteTextView = null;
    target.conditionalComboBox = null;
    target.conditionComboBox = null;
    target.datePeriodComboBox = null;
    target.valueEditText = null;
    target.closeButtonImageView = null;
  }
}
