/*
 * Binds a ChartAlertEditDialog's views and drawables from an inflated layout, and later releases
 * them. The constructor looks up fifteen required views by resource id, casting each one to its
 * field type. It then loads two border drawables through the source view's context. unbind may run
 * only once per binding; it clears the stored target and nulls the view fields.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class ChartAlertEditDialog_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value afterwards marks the binding as
   * released.
   */
  private ChartAlertEditDialog target;

  public ChartAlertEditDialog_ViewBinding(ChartAlertEditDialog target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id, or a view of another class, makes
    // findRequiredViewAsType throw with the quoted field description in its message, so the dialog
    // never gets a partly bound layout.
    target.saveAlertBtn = Utils.findRequiredViewAsType(source, R.id.chart_alert_save_button, "field 'saveAlertBtn'", Button.class);
    target.closeAlertBtn = Utils.findRequiredViewAsType(source, R.id.chart_alert_close_button, "field 'closeAlertBtn'", Button.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameTextView'", MyTextView.class);
    target.conditionalComboBox = Utils.findRequiredViewAsType(source, R.id.chart_alert_conditional_cb, "field 'conditionalComboBox'", ExtendedComboBox.class);
    target.conditionComboBox = Utils.findRequiredViewAsType(source, R.id.chart_alert_condition_cb, "field 'conditionComboBox'", ExtendedComboBox.class);
    target.indicatorSeriesCB = Utils.findRequiredViewAsType(source, R.id.indicator_series_cb, "field 'indicatorSeriesCB'", ExtendedComboBox.class);
    target.periodComboBox = Utils.findRequiredViewAsType(source, R.id.chart_alert_expiration_cb, "field 'periodComboBox'", ExtendedComboBox.class);
    target.firstValueDecimalPicker = Utils.findRequiredViewAsType(source, R.id.chart_alert_value_text, "field 'firstValueDecimalPicker'", DecimalPicker.class);
    target.closeButtonImageView = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeButtonImageView'", ImageView.class);
    target.secValueDecimalPicker = Utils.findRequiredViewAsType(source, R.id.chart_alert_sec_value_text, "field 'secValueDecimalPicker'", DecimalPicker.class);
    target.secValueLabel = Utils.findRequiredViewAsType(source, R.id.chart_alert_sec_value_label, "field 'secValueLabel'", TextView.class);
    target.valueLabel = Utils.findRequiredViewAsType(source, R.id.chart_alert_value_label, "field 'valueLabel'", TextView.class);
    target.warningTextView = Utils.findRequiredViewAsType(source, R.id.warning_text_view, "field 'warningTextView'", TextView.class);
    target.triggerTypeComboBox = Utils.findRequiredViewAsType(source, R.id.trigger_type_cb, "field 'triggerTypeComboBox'", ExtendedComboBox.class);
    target.deleteAlertBtn = Utils.findRequiredViewAsType(source, R.id.chart_alert_delete_button, "field 'deleteAlertBtn'", ButtonWithCustomFont.class);

    // Both drawables are resolved through the source view's context, so they follow that context's
    // theme and configuration.
    Context context = source.getContext();
    target.alertTextViewShapeErrorBorder = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_error_border);
    target.alertTextViewShapeBorder = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
  }

  @Override
  public void unbind() {
    ChartAlertEditDialog target = this.target;
    // A second unbind call fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the two drawable fields set in the constructor keep their
    // values.
    target.saveAlertBtn = null;
    target.closeAlertBtn = null;
    target.companyNameTextView = null;
    target.conditionalComboBox = null;
    target.conditionComboBox = null;
    target.indicatorSeriesCB = null;
    target.periodComboBox = null;
    target.firstValueDecimalPicker = null;
    target.closeButtonImageView = null;
    target.secValueDecimalPicker = null;
    target.secValueLabel = null;
    target.valueLabel = null;
    target.warningTextView = null;
    target.triggerTypeComboBox = null;
    target.deleteAlertBtn = null;
  }
}
