/*
 * Shows the chart alerts for one symbol in a pull-to-refresh list and opens the dialog for adding
 * a new alert. The symbol arrives through a sticky ShowCompanyAlerts event, and alerts are read
 * from AlertService by that symbol. onStart registers on the EventBus, then reloads the list and
 * asks the service for fresh alerts. Each successful fetch rebuilds the list, toggles the
 * empty-list mask and hides the loading mask. Sticky refresh events from other screens trigger the
 * same fetch.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.AbstractAlert;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_alerts.ChartPriceDefFieldObject;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartAlertsFragment  extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.chart_alerts_listview) ListView chartAlertsListView;
    @BindView(R.id.close_button) ImageView closeButton;
    @BindView(R.id.alert_mask_new_edit_alert) ButtonWithCustomFont addNewAlertBtn;
    @BindView(R.id.layout_loading_mask) RelativeLayout loadingMask;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.alert_list_mask) View alertMask;
    @BindView(R.id.chart_alerts_fragment_title) MyTextView title;


    /**
     * Shared with the adapter as its backing list, so changes made here appear in the ListView
     * after notifyDataSetChanged.
     */
    private ArrayList<AbstractAlert> abstractAlerts = new ArrayList<>();
    public AlertService alertService;
    public ChartConfigurationService chartConfigurationService;

    /**
     * Replaced by onShowCompanyAlerts; every alert lookup in this fragment uses it.
     */
    private String symbol = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Services are injected here, before onCreateView, because init uses alertService.
        TcServices.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.chart_alerts_fragment, container, false);
        ButterKnife.bind(this, root);

        // init may run before the sticky ShowCompanyAlerts is delivered, so onStart reloads the
        // list with the current symbol.
        init();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering first lets sticky events, including a pending ShowCompanyAlerts, reach this
        // fragment before the list is reloaded and fetched.
        EventBus.getDefault().register(this);
        updateAlertListAdapter();
        refresh();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Sticky events posted while the fragment is stopped stay on the bus and arrive at the
        // next onStart.
        EventBus.getDefault().unregister(this);

    }

    public void init() {

        abstractAlerts.addAll(alertService.getAlertsBySymbol(symbol));

        // The adapter receives the same ArrayList instance as abstractAlerts, not a copy.
        ChartAlertsAdapter rowAlertAdapter = new ChartAlertsAdapter(getActivity(), abstractAlerts);
        chartAlertsListView.setAdapter(rowAlertAdapter);

        closeButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override

    public void onClick(View v) {

        if(v == closeButton) {
            EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        }
    }

    public void updateAlertListAdapter() {
        // abstractAlerts and the adapter share one list, so both clears empty the same data. The
        // list is then refilled from the service for the current symbol before the ListView is
        // told to redraw.
        abstractAlerts.clear();

        ((ArrayAdapter)chartAlertsListView.getAdapter()).clear();
        abstractAlerts.addAll(alertService.getAlertsBySymbol(symbol));

        // Ends any swipe spinner, since this method is the success path of refresh.
        swipeRefreshLayout.setRefreshing(false);
        ((ArrayAdapter)chartAlertsListView.getAdapter()).notifyDataSetChanged();

        // An empty list shows the no-alerts mask, which also hides the add button.
        if (abstractAlerts.isEmpty()) {
            showNoAlertsMask();
        } else {
            hideNoAlertsMask();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(UpdateChartAlertsList updateChartAlertsList) {
        refresh();
        // Removing the consumed sticky event stops it from being redelivered and refreshing again
        // at the next registration.
        EventBus.getDefault().removeStickyEvent(updateChartAlertsList);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChartFragment.RefreshChartAlerts refreshChartAlerts) {
        // This event is not removed, so it stays sticky and each later registration in onStart
        // delivers it again.
        refresh();
    }


    private void startLoading() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {

        // Keeps the swipe spinner on until the fetch completes; both outcomes of refresh turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    public void refresh() {

        // The loading mask covers the list until the callback runs.
        startLoading();

        alertService.alertHttpGetRequest(success->{

            // On failure the existing list is kept unchanged.
            if (!success) {
                stopLoading();
                swipeRefreshLayout.setRefreshing(false);
                return;
            }

            updateAlertListAdapter();
            stopLoading();
        });
    }

    public void showNoAlertsMask() {
        alertMask.setVisibility(View.VISIBLE);
        addNewAlertBtn.setVisibility(View.GONE);
    }

    public void hideNoAlertsMask() {
        alertMask.setVisibility(View.GONE);
    }


    @OnClick({R.id.add_alert_button, R.id.add_alert_text_view})
    public void onAddAlertClicked(){

        // The new alert starts from the chart's last trade price and its currently visible
        // indicators; these calls need getChartFragment to find the ChartFragment.
        ChartPriceDefFieldObject chartPriceDefFieldObject =
                new ChartPriceDefFieldObject(getChartFragment().getViewModel().getTradeObject().getLastTradePrice(), getChartFragment().getChartView().chartConfiguration.getVisibleIndicatorsList());

        ChartAlertEditDialog.EditChartAlertDialog event =
                new ChartAlertEditDialog.EditChartAlertDialog(
                        getChartFragment().getViewModel().getTradeObject(),
                        Operation.INSERT,
                        new ChartAlert(),
                        chartPriceDefFieldObject,
                        getChartFragment().getChartInterval().getChartAlertServerSideInterval()
                );

        // The edit event carries Operation.INSERT and an empty ChartAlert. It is posted sticky
        // before the show request, so it is already on the bus when that request goes out.
        EventBus.getDefault().postSticky(event);

        ChartAlertEditDialog dialog = new ChartAlertEditDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }

    /**
     * Marker event with no data; receiving it triggers one refresh, and the event is then removed.
     */
    public static class UpdateChartAlertsList {
    }

    public ChartFragment getChartFragment() {
        // Looks the chart up by its simple class name tag and requires the context to be a
        // FragmentActivity; it returns null when no fragment carries that tag.
        return (ChartFragment) ((FragmentActivity) getContext())
                .getSupportFragmentManager()
                .findFragmentByTag(ChartFragment.class.getSimpleName());
    }

    /**
     * Sticky event naming the symbol whose alerts should be listed.
     */
    public static class ShowCompanyAlerts {
        String symbol;

        public ShowCompanyAlerts (String symbol){
            this.symbol = symbol;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowCompanyAlerts(ShowCompanyAlerts showCompanyAlerts) {
        // Only stores the symbol; the list changes at the next reload, such as the one onStart
        // runs.
        this.symbol = showCompanyAlerts.symbol;
    }
}
