/*
 * Wires a ChartAlertsFragment to its inflated layout: the constructor finds seven views by id,
 * casts them to their declared types and stores them in the fragment's fields. It also attaches
 * debounced click listeners to two views, and both listeners call onAddAlertClicked. The binding
 * keeps its own references to those two clickable views so that unbind can detach their listeners
 * later. unbind clears the fragment fields and the listeners, and it may run only once per
 * binding; a second call throws IllegalStateException.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.MyTextView;

public class ChartAlertsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * released, which unbind checks first.
     */
    private ChartAlertsFragment target;

    private View addAlertButtonView;

    private View addAlertTextView;

    public ChartAlertsFragment_ViewBinding(final ChartAlertsFragment target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.alertMask = Utils.findRequiredView(source, R.id.alert_list_mask, "field 'alertMask'");
        target.chartAlertsListView = Utils.findRequiredViewAsType(source, R.id.chart_alerts_listview, "field 'chartAlertsListView'", ListView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.chart_alerts_fragment_title, "field 'title'", MyTextView.class);
        target.addNewAlertBtn = Utils.findRequiredViewAsType(source, R.id.alert_mask_new_edit_alert, "field 'addNewAlertBtn'", ButtonWithCustomFont.class);
        // The add-alert button and the add-alert text view both route to the same fragment method,
        // so tapping either one starts the same action.
        view = Utils.findRequiredView(source, R.id.add_alert_button, "method 'onAddAlertClicked'");
        addAlertButtonView = view;
        // ButterKnife's DebouncingOnClickListener drops repeated taps that arrive in quick
        // succession, so a double tap does not call onAddAlertClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddAlertClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_alert_text_view, "method 'onAddAlertClicked'");
        addAlertTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddAlertClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local before nulling the field marks the binding as released while
        // the rest of the method can still clear the fragment's fields.
        ChartAlertsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.alertMask = null;
        target.chartAlertsListView = null;
        target.closeButton = null;
        target.loadingMask = null;
        target.title = null;
        target.addNewAlertBtn = null;

        // Listeners are removed before the stored views are dropped, so the views stop holding
        // anonymous listeners that capture the fragment.
        addAlertButtonView.setOnClickListener(null);
        addAlertButtonView = null;
        addAlertTextView.setOnClickListener(null);
        addAlertTextView = null;
    }
}
