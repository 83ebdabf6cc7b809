/*
 * Draws one row in the list of indicators on the chart and handles its edit, show/hide and delete
 * buttons. viewData attaches the indicator, and each button then acts on the chart view of the
 * ChartFragment, which is found by tag in the hosting activity. Dialogs are opened by posting
 * sticky EventBus events that carry the dialog's text or indicator, together with a request to
 * show the dialog fragment. Deleting always asks for confirmation. When the indicator has alerts
 * and no other indicator on the chart shares its key and parameters, those alerts are deleted as
 * well.
 */
package com.soltevia.ui.charts.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartElementsListFragment;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndicatorListRowView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.dialog_edit_indicator_button) ImageView editImageView;
    @BindView(R.id.dialog_delete_indicators_button)
    ImageView deleteImageView;
    @BindView(R.id.dialog_show_hide_indicator_button) ImageView showHideImageView;
    @BindView(R.id.indicator_name_text_view) MyTextView indicatorName;
    @BindView(R.id.indicator_list_items_layout) FrameLayout frameLayout;

    /**
     * The indicator shown by this row; viewData sets it, and every click handler reads it.
     */
    private BaseIndicator baseIndicator;
    public ChartConfigurationService chartConfigurationService;
    public UserTrackingService userTrackingService;
    public AlertService alertService;
    private ConfirmDialog.ConfirmDialogCb deleteConfirmationDialog;

    public IndicatorListRowView(Context context, int position) {
        super(context);
        init(context, position);
    }

    /**
     * Initialize the view.
     *
     * @param context
     *            - the activity
     */
    private void init(Context context, int position) {
        // Injection runs first in init, so it has happened before any click listener can fire and
        // use the service fields.
        TcServices.inject(this);

        final View rootView = LayoutInflater.from(context).inflate(R.layout.indicator_list_view_items, this);
        ButterKnife.bind(this, rootView);
        // Rows alternate colors by position parity: position 3 gives 3 % 2 = 1 and gets the
        // interlacing color, while position 0 gets the normal background.
        if(position%2 != 0){
            frameLayout.setBackgroundColor(getResources().getColor(R.color.interlacing_color_bright));
        }else{
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        }
        editImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        showHideImageView.setOnClickListener(this);

        // One shared callback for the plain delete confirmation; answering No does nothing.
        deleteConfirmationDialog = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                deleteIndicator();
                Toast.makeText(getContext(), R.string.ar_indicator_deleted, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNo() {
            }
        };
    }
    /**
     * Removes the indicator from the chart, then posts sticky events so the chart elements list
     * and the chart alerts refresh. Alerts linked to the indicator are not touched here.
     */
    private void deleteIndicator() {
        getChartFragment().getChartView().deleteShownIndicator(baseIndicator);
        EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
        EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
        userTrackingService.execute("indicator-list-row-view","deleteIndicator-",null);

    }
    /**
     * Sends one delete request for each alert, and each callback acts on its own. A successful
     * request removes only that alert's line and refreshes the alerts, while a failed one leaves
     * its alert in place and shows no message.
     */
    private void deleteIndicatorAlerts(ArrayList<ChartAlert> indicatorAlerts) {
        for (final ChartAlert indicatorAlert: indicatorAlerts) {
            alertService.alertDeleteRequest(indicatorAlert, success -> {
                if(success){
                    EventBus.getDefault().postSticky(new ChartFragment.RemoveAlertLine(indicatorAlert));
                    EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                    userTrackingService.execute("IndicatorListRow", "delete-chart-alert", null);
                }
            });
        }

    }

    /**
     * Counts the chart's indicators whose key-and-parameters string equals this row's. That count
     * includes this row's indicator while it is on the chart, so a count above 1 means another
     * indicator shares the string. For example, two indicators with the same key and parameters
     * give a counter of 2 and return true.
     */
    private boolean hasAnotherIndicatorsWithSameParam() {
        int counter = 0;
        List<BaseIndicator> indicatorList = getChartFragment().getChartView().chartConfiguration.getBaseIndicatorList();
        for(BaseIndicator id : indicatorList){
            if(id.concatIndicatorKeyAndParameters().equals(baseIndicator.concatIndicatorKeyAndParameters())){
                counter++;
            }
        }
        if(counter > 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_indicator_button:
                 showEditView();
                break;
            case R.id.dialog_show_hide_indicator_button:
                showHideIndicator();
                break;
            case R.id.dialog_delete_indicators_button:
                // Alerts are found by the indicator's key-and-parameters string. They are deleted
                // with the indicator only when the list is not empty and no other indicator shares
                // the string. Otherwise the plain confirmation is shown, and the alerts stay and
                // can still match the remaining indicator.
                final ArrayList<ChartAlert> indicatorAlerts = alertService.getTechnicalAlertsArrayList(baseIndicator.concatIndicatorKeyAndParameters());
                if (indicatorAlerts.isEmpty() || hasAnotherIndicatorsWithSameParam()) {
                    showDeleteConfirmationDialog();
                }else {
                    showDeleteIndicatorWithAlertsDialog(indicatorAlerts);
                }
                break;
        }
    }
    /**
     * Chooses the action from the indicator's stored shown flag, then sets the icon to match the
     * new state.
     */
    private void showHideIndicator() {
        if (baseIndicator.getBaseIndicatorConfiguration().isShown()) {
            getChartFragment().getChartView().hideIndicator(baseIndicator);
            showHideImageView.setImageResource(R.drawable.invisible_selected);
            userTrackingService.execute("indicator-list-row-view","hideIndicator-",null);
        } else {
            getChartFragment().getChartView().showIndicator(baseIndicator);
            showHideImageView.setImageResource(R.drawable.visible_image_draw);
            userTrackingService.execute("indicator-list-row-view","showIndicator-",null);
        }
    }
    /**
     * show delete indicator confirmation dialog
     */
    private void showDeleteConfirmationDialog() {
        // The dialog gets its message through a sticky ConfirmDialogEvent with a null first
        // argument. It appears only when the ShowDialogFragment event is handled.
        ConfirmDialog dialog = new ConfirmDialog();
        String message = getContext().getString(R.string.ar_sure_delete_indicator);
        dialog.setConfirmDialogCb(deleteConfirmationDialog);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }

    private void showDeleteIndicatorWithAlertsDialog(ArrayList<ChartAlert> indicatorAlerts) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Yes removes the indicator first and then its alerts; the toast appears at once, without
        // waiting for the alert delete requests to finish.
        dialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                deleteIndicator();
                deleteIndicatorAlerts(indicatorAlerts);
                Toast.makeText(getContext(), R.string.ar_indicator_deleted, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNo() {
            }
        });
        String firstMessage = getContext().getResources().getString(R.string.ar_sure_delete_indicator);
        String secondMessage = getContext().getResources().getString(R.string.delete_indicator_with_alerts);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(firstMessage, secondMessage));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }

    /**
     * Opens IndicatorPanelDialog in edit mode. The sticky event carries this indicator with
     * isCreateNewIndicator set to false, and the dialog receives it when it registers with
     * EventBus.
     */
    private void showEditView() {
        IndicatorPanelDialog indicatorPanelDialog = new IndicatorPanelDialog();
        IndicatorPanelDialog.IndicatorPanelDialogEvent indicatorPanelDialogEvent = new IndicatorPanelDialog.IndicatorPanelDialogEvent(baseIndicator,false);
        EventBus.getDefault().postSticky(indicatorPanelDialogEvent);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(indicatorPanelDialog));
        userTrackingService.execute("indicator-list-row-view","show-indicator-edit-dialog",null);
    }

    /**
     * Stores the indicator, then fills in the row. If the indicator's parameter map is null, the
     * edit button is made unclickable and the method returns early, so the name and visibility
     * icon are not set.
     */
    public void viewData(BaseIndicator baseIndicator){
        this.baseIndicator = baseIndicator;
        if(baseIndicator.getBaseIndicatorConfiguration().getIndicatorParameters() == null){
            editImageView.setClickable(false);
            return;
        }
        indicatorName.setText(this.baseIndicator.description());
        if(this.baseIndicator.getBaseIndicatorConfiguration().isShown()) {
            showHideImageView.setImageResource(R.drawable.visible_image_draw);
        }
        else{
            showHideImageView.setImageResource(R.drawable.invisible_selected);
        }
    }

    /**
     * Looks up the chart fragment using its simple class name as the tag, which requires the
     * context to be a FragmentActivity. findFragmentByTag returns null when no fragment has that
     * tag, so every caller relies on the chart fragment being present.
     */
    private ChartFragment getChartFragment() {
        return (ChartFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
    }
}
