/*
 * Lists the drawings and indicators placed on the current symbol's chart and lets the user add
 * more, toggle the volume panel, or delete everything at once. The chart is found through the
 * fragment manager by tag, and the list contents come from ChartConfigurationService for that
 * chart's symbol. Everything else goes through EventBus: the fragment posts sticky events to open
 * dialogs or hide itself, and while started it listens for a sticky refresh event and for sticker
 * clicks. Deleting everything passes through a confirm dialog whose yes callback runs
 * deleteAllChartElements.
 */
package com.soltevia.ui.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welrorel.stockchart.Series;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.chart_alerts.AbstractAlert;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.indicators.IndicatorsByCategoriesListView;
import com.soltevia.ui.charts.technical_drawings.TechnicalDrawingsDialog;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartElementsListFragment extends BaseFragment {

    /**
     * Created in init from the symbol's chart elements and shared by the list view, updateListView
     * and deleteAllChartElements.
     */
    private ChartElementsAdapter chartElementsAdapter;
    private TranslatedString selectedIndicator;

    @BindView(R.id.tech_draw_list_mask)
    View drawsMask;
    @BindView(R.id.delete_tech_draw_button)
    ImageView deleteAllDrawsImage;
    @BindView(R.id.delete_all_draw)
    MyTextView deleteAllDrawsText;
    @BindView(R.id.delete_all_draw_container)
    LinearLayout deleteAllLinear;
    @BindView(R.id.tech_draw_list_view)
    ListView techDrawListView;
    @BindView(R.id.dialog_close_tech_button)
    ImageView closeButton;
    @BindView(R.id.volume_area)
    CheckBox volumeAreaCheckbox;

    /**
     * Both services are filled by TcServices.inject in onCreateView and stay null until then.
     */
    public AlertService alertService;
    public ChartConfigurationService chartConfigurationService;

    /**
     * Built in init and attached to every confirm dialog that showDeleteConfirmationDialog
     * creates, so its onYes runs the full deletion.
     */
    private ConfirmDialog.ConfirmDialogCb deleteConfirmationDialog;

    @Override
    public void onStart() {
        super.onStart();
        // Subscribers are registered only between onStart and onStop. A sticky
        // TechnicalDrawingsFragmentEvent posted while the fragment was stopped is delivered as
        // soon as it registers here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View contentView = inflater.inflate(R.layout.tech_draw_fragment, container, false);
        // The order matters: views must be bound and services injected before init, because init
        // reads chartConfigurationService, techDrawListView and drawsMask.
        ButterKnife.bind(this, contentView);
        TcServices.inject(this);
        init();
        return contentView;
    }

    public void init() {
        // Initialize the adapter
        chartElementsAdapter = new ChartElementsAdapter(getActivity(), chartConfigurationService.getChartElements(getChartFragment().getSymbol()));
        // Attaches the new adapter to the list and shows the "no drawings" mask when the list is
        // empty.
        handleMaskShowHide();
        // define delete all confirmation dialog callbacks
        deleteConfirmationDialog = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                deleteAllChartElements();
            }

            @Override
            public void onNo() {

            }
        };
    }

    /**
     * Clears the on-screen list first. It then strips each indicator's series and panel area from
     * the chart view and redraws, deletes the related alerts, and only after that removes the
     * symbol's elements from the chart configuration and requests a save.
     */
    private void deleteAllChartElements() {
        chartElementsAdapter.clear();
        ((ArrayAdapter) techDrawListView.getAdapter()).notifyDataSetChanged();
        showNoDrawsMask();
        // delete the chart elements from the current chart
        getChartFragment().getChartView().deleteAllChartElements();
        // delete base indicators from current chart
        for (BaseIndicator indicator : getChartFragment().getChartView().chartConfiguration.getBaseIndicatorList()) {
            // Series are removed by name, so each series of the indicator is taken out of the
            // chart view's series collection.
            for( Series series : indicator.getSeriesList() )
                getChartFragment().getChartView().getSeries().removeSeriesByName(series.getName());
            // An area is removed only for an indicator that is a panel indicator and is currently
            // shown. Other indicators only lose their series.
            if (indicator.getBaseIndicatorConfiguration().isPanelIndicator() && indicator.getBaseIndicatorConfiguration().isShown())
                getChartFragment().getChartView().getAreas().removeAreaByName(indicator.getBaseIndicatorConfiguration().getAreaName());
        }
        getChartFragment().getChartView().invalidate();
        userTrackingService.execute("technical-draw-fragment", "deleteAllIndicators", null);
        // Alerts on base indicators are deleted across every symbol, while trend line alerts are
        // deleted only for the symbol on screen.
        deleteIndicatorsAlertsForAllSymbols();
        deleteTrendLineAlertsForSelectedSymbol();
        // delete all chart elements from the chartDocument
        getChartFragment().getChartView().chartConfiguration.deleteAllElements(getChartFragment().getSymbol());
        chartConfigurationService.postChartDocumentSaveRequest();
        // hide this fragment
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        // show toast message that all elements deleted
        Toast.makeText(getActivity(), R.string.ar_tech_draw_all_deleted, Toast.LENGTH_LONG).show();
    }

    private void deleteTrendLineAlertsForSelectedSymbol(){
        // get the trend line alerts for the selected symbol
        for (AbstractAlert trendLineAlert : alertService.getTrendLineAlertsBySymbol(getChartFragment().getSymbol())) {
            // delete each trend line alert
            alertService.alertDeleteRequest(trendLineAlert, deleted -> {
                if (deleted) {
                    // notify that data changed
                    EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                }
            });
        }
        // track
        userTrackingService.execute("ChartElements", "delete-trendline-alerts", null);
    }

    private void deleteIndicatorsAlertsForAllSymbols(){
        // get the chart alerts from the store
        for (ChartAlert chartAlert : alertService.getTechnicalAlertsArrayList()) {
            // make sure the alert is base indicator
            if (chartAlert.getChartAlertIndicator().isBaseIndicator()) {
                // delete the chart alert
                alertService.alertDeleteRequest(chartAlert, deleted -> {
                    if (deleted) {
                        // notify that data changed
                        EventBus.getDefault().postSticky(new ChartFragment.RemoveAlertLine(chartAlert));
                        EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                    }
                });
            }
        }
        // track
        userTrackingService.execute("ChartElements", "delete-chart-alerts", null);
    }

    @OnClick(R.id.indicators_floating_button)
    public void  onIndicatorFloatingButtonClicked() {
        // Opens the indicator picker as a dialog fragment through a sticky event.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new IndicatorsByCategoriesListView()));
    }

    @OnClick(R.id.drawing_floating_button)
    public void onDrawingFloatingButtonClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new TechnicalDrawingsDialog()));
    }

    @OnCheckedChanged(R.id.volume_area)
    public void onVolumePanelCheckChanged(boolean checked) {
        // Checking only acts when the panel is not already visible, which prevents a second
        // showVolumeArea call. Unchecking always hides the panel and tracks the change.
        if (checked) {
            if (!getChartFragment().mChartView.chartConfiguration.isVolumePanelVisible()) {
                // show the volume panel
                getChartFragment().mChartView.chartConfiguration.setVolumePanelVisible(true);
                getChartFragment().getChartView().showVolumeArea();
                userTrackingService.execute("indicator_fragment", "show_volume_area", null);
            }
        } else {
            getChartFragment().mChartView.chartConfiguration.setVolumePanelVisible(false);
            getChartFragment().getChartView().hideVolumeArea();
            userTrackingService.execute("indicator_fragment", "hide_volume_area", null);
        }
        // request chart update
        getChartFragment().getChartView().invalidate();
    }

    @OnClick({R.id.tech_draw_fragment_main_layout, R.id.dialog_close_tech_button})
    public void onCloseClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick({R.id.delete_all_draw, R.id.delete_all_draw_container})
    public void onDeleteButtonsClicked() {
        showDeleteConfirmationDialog();
    }

    private void showDeleteConfirmationDialog(){
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The confirm message is posted as a sticky ConfirmDialogEvent with a null first argument
        // before the dialog itself is shown.
        String message =         getActivity().getString(R.string.ar_sure_delete_all_draw);
        confirmDialog.setConfirmDialogCb(deleteConfirmationDialog);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent((String)null, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    public void handleMaskShowHide(){
        // The adapter is set again on every call. A count of zero or less shows the mask and any
        // other count hides it.
        techDrawListView.setAdapter(chartElementsAdapter);
        if (techDrawListView.getAdapter().getCount() <= 0) {
            showNoDrawsMask();
        } else {
            hideNoDrawsMask();
        }
    }

    public void showNoDrawsMask() {
        drawsMask.setVisibility(View.VISIBLE);
    }

    public void hideNoDrawsMask() {
        drawsMask.setVisibility(View.GONE);
    }

    private void updateListView() {
        // Reloads the symbol's current chart elements into the adapter, replacing its previous
        // contents, and then syncs the checkbox and the mask.
        chartElementsAdapter.clear();
        chartElementsAdapter.addAll(chartConfigurationService.getChartElements(getChartFragment().getSymbol()));
        chartElementsAdapter.notifyDataSetChanged();
        checkList();
    }

    private void checkList() {
        // CompoundButton notifies its listener only when the state actually changes, so this call
        // reaches onVolumePanelCheckChanged only when the checkbox disagrees with the
        // configuration.
        volumeAreaCheckbox.setChecked(getChartFragment().mChartView.chartConfiguration.isVolumePanelVisible());
        ((ArrayAdapter) techDrawListView.getAdapter()).notifyDataSetChanged();
        if (techDrawListView.getAdapter().getCount() <= 0)
            showNoDrawsMask();
        else
            hideNoDrawsMask();
    }

    public static class TechnicalDrawingsFragmentEvent{

    }
    /**
     * Runs on the main thread whenever the event is posted, or on registration if a sticky copy
     * already exists. Removing the sticky event keeps it from being replayed at the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showTechnicalDrawingsFragment(TechnicalDrawingsFragmentEvent showTechnicalDrawOptions){
        updateListView();
        // remove from sticky event
        EventBus.getDefault().removeStickyEvent(showTechnicalDrawOptions);
    }

    private ChartFragment getChartFragment() {
        // The chart fragment is looked up by its simple class name on every call instead of being
        // cached.
        return (ChartFragment) getFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
    }

    /**
     * Hides this list once a sticker is chosen in the drawings dialog and removes any sticky copy
     * of that click event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DrawSticker(TechnicalDrawingsDialog.StickerClicked stickerClicked){
        // hide this fragment
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        EventBus.getDefault().removeStickyEvent(stickerClicked);
    }
}
