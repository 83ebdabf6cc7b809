/*
 * Fills AlertListRowView's view fields from its inflated row layout by id and nulls them again on
 * unbind, failing fast when a required view is absent or of another type.
 */
package com.soltevia.ui.alert;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class AlertListRowView_ViewBinding implements Unbinder {
    private AlertListRowView target;

    /**
     * Uses the row itself as the lookup root, since init inflates the row layout directly into the
     * view.
     */
    public AlertListRowView_ViewBinding(AlertListRowView target) {
        this(target, target);
    }

    public AlertListRowView_ViewBinding(AlertListRowView target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of a different class makes ButterKnife
        // throw IllegalStateException that names the field, so the row layout and these field
        // types must change together.
        target.companyTextView = Utils.findRequiredViewAsType(source, R.id.alert_company_name_listview, "field 'companyTextView'", TextView.class);
        target.conditionalTextView = Utils.findRequiredViewAsType(source, R.id.alert_conditional_listview, "field 'conditionalTextView'", TextView.class);
        target.conditionTextView = Utils.findRequiredViewAsType(source, R.id.alert_condition_listview, "field 'conditionTextView'", TextView.class);
        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.alert_value_listview, "field 'valueTextView'", TextView.class);
        target.expireDateTextView = Utils.findRequiredViewAsType(source, R.id.alert_expire_date, "field 'expireDateTextView'", TextView.class);
        target.notifiedTextView = Utils.findRequiredViewAsType(source, R.id.alert_applied, "field 'notifiedTextView'", TextView.class);
        target.editImageView = Utils.findRequiredViewAsType(source, R.id.dialog_edit_alerts_button, "field 'editImageView'", ImageView.class);
        target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.dialog_delete_alerts_button, "field 'deleteImageView'", ImageView.class);
        target.alertApplied = Utils.findRequiredViewAsType(source, R.id.alert_applied_check, "field 'alertApplied'", TextView.class);
        target.alertRowLayout = Utils.findRequiredViewAsType(source, R.id.edit_alerts, "field 'alertRowLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw "Bindings already cleared." instead of
        // silently repeating the work.
        AlertListRowView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.companyTextView = null;
        target.conditionalTextView = null;
        target.conditionTextView = null;
        target.valueTextView = null;
        target.expireDateTextView = null;
        target.notifiedTextView = null;
        target.editImageView = null;
        target.deleteImageView = null;
        target.alertApplied = null;
        target.alertRowLayout = null;
    }
}
