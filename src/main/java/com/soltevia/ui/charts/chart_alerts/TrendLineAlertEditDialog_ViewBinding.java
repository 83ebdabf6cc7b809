/*
 * Connects the dialog's @BindView fields to the views in an inflated layout and releases them
 * again. The constructor looks up each field's view by id in the source view and assigns it with
 * its expected type. findRequiredViewAsType throws if a view is absent or has the wrong type, so
 * the layout must contain every id. unbind sets each field and the stored target to null, so later
 * use of those fields in the dialog fails.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class TrendLineAlertEditDialog_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which uses it to clear the dialog's fields.
     */
    private TrendLineAlertEditDialog target;

    public TrendLineAlertEditDialog_ViewBinding(TrendLineAlertEditDialog target, View source) {
        this.target = target;

        // Each lookup uses the same id as the matching @BindView annotation; the quoted text names
        // the field in the error thrown when the view is missing.
        target.saveAlertBtn = Utils.findRequiredViewAsType(source, R.id.trend_line_alert_save_button, "field 'saveAlertBtn'", Button.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.trend_line_alert_layout, "field 'linearLayout'", LinearLayout.class);
        target.closeAlertBtn = Utils.findRequiredViewAsType(source, R.id.trend_line_alert_close_button, "field 'closeAlertBtn'", Button.class);
        target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameTextView'", MyTextView.class);
        target.conditionComboBox = Utils.findRequiredViewAsType(source, R.id.trend_line_alert_condition_cb, "field 'conditionComboBox'", ExtendedComboBox.class);
        target.periodComboBox = Utils.findRequiredViewAsType(source, R.id.trend_line_alert_expiration_cb, "field 'periodComboBox'", ExtendedComboBox.class);
        target.closeButtonImageView = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeButtonImageView'", ImageView.class);
        target.triggerTypeComboBox = Utils.findRequiredViewAsType(source, R.id.trigger_type_cb, "field 'triggerTypeComboBox'", ExtendedComboBox.class);
        target.levelsComboBox = Utils.findRequiredViewAsType(source, R.id.levels_cb, "field 'levelsComboBox'", ExtendedComboBox.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.trend_line_alert_delete_button, "field 'deleteBtn'", ButtonWithCustomFont.class);
        target.splitLabel = Utils.findRequiredViewAsType(source, R.id.split_label, "field 'splitLabel'", MyTextView.class);
    }

    @Override
    public void unbind() {
        TrendLineAlertEditDialog target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so a failure partway
        // still counts as unbound.
        this.target = null;

        target.saveAlertBtn = null;
        target.linearLayout = null;
        target.closeAlertBtn = null;
        target.companyNameTextView = null;
        target.conditionComboBox = null;
        target.periodComboBox = null;
        target.closeButtonImageView = null;
        target.triggerTypeComboBox = null;
        target.levelsComboBox = null;
        target.deleteBtn = null;
        target.splitLabel = null;
    }
}
