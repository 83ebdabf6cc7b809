/*
 * Connects AlertFragment's view fields to the views with matching ids in the inflated layout and
 * clears them again on unbind; ButterKnife.bind in the fragment works through this class.
 */
package com.soltevia.ui.alert;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class AlertFragment_ViewBinding implements Unbinder {
    private AlertFragment target;

    /**
     * Each lookup is required: if the layout lacks an id or the view has another type, ButterKnife
     * throws IllegalStateException naming the field, so layout ids and the fragment's field types
     * must change together.
     */
    public AlertFragment_ViewBinding(AlertFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.alertMask = Utils.findRequiredView(source, R.id.alert_list_mask, "field 'alertMask'");
        target.newAlertBtn = Utils.findRequiredViewAsType(source, R.id.dialog_create_alerts_button, "field 'newAlertBtn'", ImageView.class);
        target.addNewAlertTextView = Utils.findRequiredViewAsType(source, R.id.add_new_alert_text_view, "field 'addNewAlertTextView'", TextView.class);
        target.alertsListView = Utils.findRequiredViewAsType(source, R.id.alertlistview, "field 'alertsListView'", ListView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.dialog_close_alerts_button, "field 'closeButton'", ImageView.class);
        target.alertMaskNewButton = Utils.findRequiredView(source, R.id.alert_mask_new_edit_alert, "field 'alertMaskNewButton'");
        target.alertFragmentLinearLayout = Utils.findRequiredView(source, R.id.alert_fragment_main_layout, "field 'alertFragmentLinearLayout'");
    }

    @Override
    public void unbind() {
        // target is nulled before the fields are cleared, so a second unbind finds null and throws
        // instead of clearing twice.
        AlertFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.alertMask = null;
        target.newAlertBtn = null;
        target.addNewAlertTextView = null;
        target.alertsListView = null;
        target.closeButton = null;
        target.alertMaskNewButton = null;
        target.alertFragmentLinearLayout = null;
    }
}
