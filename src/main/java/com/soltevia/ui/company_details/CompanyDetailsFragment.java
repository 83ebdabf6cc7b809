/*
 * Shows one company's details screen: a price chart, a two-column list of detail fields, and
 * buttons that open related screens. The company arrives as a sticky CompanyDetailsFragmentEvent.
 * The fragment registers with EventBus in onResume, after onCreateView has bound its views, so
 * openCompanyDetails runs then. It stores the TradeObject in the ViewModel, subscribes to its
 * quotes, sets up the chart and builds the list adapter. Later chart and quote events are applied
 * only when they match that stored TradeObject. The button handlers post sticky events carrying
 * the same TradeObject, together with a ShowFragment event for the next screen.
 */
package com.soltevia.ui.company_details;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.alerts.Alert;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.company_details.CompanyDetailsObject;
import com.soltevia.datasource.core_data.ChartReceiverEvent;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.alert.AlertEditFragment;
import com.soltevia.ui.announcements.CompanyAnnouncementFragment;
import com.soltevia.ui.charts.CompanyDetailsChart;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.market_depth.DepthOrderFragment;
import com.soltevia.ui.market_depth.DepthPriceFragment;
import com.soltevia.ui.net_liquidity.NetLiqPriceFragment;
import com.soltevia.ui.trades.CompanyTradesFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyDetailsFragment extends BaseFragment {

    /**
     * Scoped to this fragment by ViewModelProviders.of(this). Its tradeObject stays null until
     * openCompanyDetails runs, and the subscribers below check for that.
     */
    CompanyDetailsFragmentViewModel companyDetailsFragmentViewModel;
    @BindView(R.id.company_detail_announcement)
    LinearLayout announcementsImage;
    @BindView(R.id.company_detail_liq)
    LinearLayout liqImage;
    @BindView(R.id.company_detail_trades)
    LinearLayout tradesImage;
    @BindView(R.id.company_detail_price)
    LinearLayout priceImage;
    @BindView(R.id.company_detail_order)
    LinearLayout orderImage;
    @BindView(R.id.company_detail_alert)
    LinearLayout alertsImage;
    @BindView(R.id.company_details_chart_window)
    CompanyDetailsChart companyDetailsChart;
    @BindView(R.id.company_details_list_view)
    ListView listView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.company_details_header)
    TitleBar titleBar;

    //region onCreate
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.company_details_fragment, container, false);
        // Must come before init, which uses loadingView, companyDetailsChart and titleBar.
        ButterKnife.bind(this, view);

        // of(this) ties the ViewModel to this fragment, so the stored TradeObject survives a
        // configuration change such as rotation.
        companyDetailsFragmentViewModel = ViewModelProviders.of(this).get(CompanyDetailsFragmentViewModel.class);
        init();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering delivers the latest sticky event of each subscribed type at once.
        // openCompanyDetails and the chart handlers therefore run on every resume with whatever
        // was last posted, and only after the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After unregistering, quote and chart updates no longer reach the paused screen. Sticky
        // events posted in the meantime are delivered on the next resume.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateExtractedData(ChartReceiverEvent.UpdateExtractedData updateExtractedData) {
        // Ignored until openCompanyDetails has set tradeObject. Updates for any other trade
        // object are ignored.
        if (companyDetailsFragmentViewModel.tradeObject != null && companyDetailsFragmentViewModel.tradeObject.equals(updateExtractedData.tradeObject)) {
            companyDetailsChart.updateExtractedData(updateExtractedData);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(ChartReceiverEvent.UpdateData updateData) {
        // Matched with equals, like updateExtractedData, while updateQuoteEvent matches by symbol.
        if (companyDetailsFragmentViewModel.tradeObject != null && companyDetailsFragmentViewModel.tradeObject.equals(updateData.tradeObject)) {
            companyDetailsChart.updateData(updateData);
        }
    }

    private void init() {
        loadingView.setCyclingSpeed(1f);
        // the chart is hidden in landscape on phones
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !SharedPreferencesUtils.isTablet()) {
            companyDetailsChart.setVisibility(View.GONE);
        } else {
            companyDetailsChart.setVisibility(View.VISIBLE);
        }

        // Picking a search result switches this screen to another company. While the fragment is
        // registered, the sticky CompanyDetailsFragmentEvent reaches openCompanyDetails straight
        // away; otherwise it waits for the next registration.
        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, Object o) {
                // The selected item is cast without a check, so the search list must hold
                // TradeObjects.
                TradeObject tradeObject = (TradeObject) o;
                EventBus.getDefault().postSticky(new CompanyDetailsFragment.CompanyDetailsFragmentEvent(tradeObject));
                screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);
            }
        });

    }

    private void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        waitingMask.setVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateQuoteEvent(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateTradeObjectWithQuoteDataEvent) {
        TradeObject receivedTradeObject = updateTradeObjectWithQuoteDataEvent.tradeObject;
        // Quote updates are matched by symbol, so any TradeObject instance with the same symbol
        // refreshes the list. They are ignored until openCompanyDetails sets tradeObject.
        if (companyDetailsFragmentViewModel.tradeObject != null && companyDetailsFragmentViewModel.tradeObject.getSymbol().equals(receivedTradeObject.getSymbol())) {
            notifyListView();
        }
    }

    /**
     * Redraws the rows, which read each field's value again in CompanyDetailsRowView.setData, then
     * recolors the chart by whether the stored TradeObject is gaining. It needs openCompanyDetails
     * to have set both the adapter and tradeObject.
     */
    public void notifyListView() {
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        companyDetailsChart.setChartColor(companyDetailsFragmentViewModel.tradeObject.isGaining());
    }
    //endregion

    //region click
    @OnClick(R.id.company_detail_announcement)
    public void showCompanyAnnouncement() {
        // This handler posts the data event before ShowFragment, while the other buttons post it
        // after. Both posts are sticky, so EventBus keeps each one for subscribers that register
        // later.
        EventBus.getDefault().postSticky(new CompanyAnnouncementFragment.CompanyAnnouncementFragmentEvent(companyDetailsFragmentViewModel.tradeObject));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyAnnouncementFragment()));
        userTrackingService.execute("company-details", "show-company-announcements", null);
    }

    @OnClick(R.id.company_detail_liq)
    public void showCompanyLiq() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqPriceFragment()));
        EventBus.getDefault().postSticky(new NetLiqPriceFragment.NetLiqPriceFragmentEvent(companyDetailsFragmentViewModel.tradeObject));
        userTrackingService.execute("company-details", "show-net-liq", null);
    }

    @OnClick(R.id.company_detail_trades)
    public void showCompanyTrades() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyTradesFragment()));
        EventBus.getDefault().postSticky(new CompanyTradesFragment.CompanyTradesFragmentEvent(companyDetailsFragmentViewModel.tradeObject));
        userTrackingService.execute("company-details", "show-company-trades", null);
    }


    @OnClick(R.id.company_detail_price)
    public void showCompanyDepthByPrice() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DepthPriceFragment()));
        EventBus.getDefault().postSticky(new DepthPriceFragment.DepthPriceFragmentEvent(companyDetailsFragmentViewModel.tradeObject));
        userTrackingService.execute("company-details", "show-depth-by-price", null);
    }


    @OnClick(R.id.company_detail_order)
    public void showCompanyDepthByOrder() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DepthOrderFragment()));
        EventBus.getDefault().postSticky(new DepthOrderFragment.DepthOrderFragmentEvent(companyDetailsFragmentViewModel.tradeObject));
        userTrackingService.execute("company-details", "show-depth-by-order", null);
    }


    @OnClick(R.id.company_detail_alert)
    public void showCompanyAlert() {
        TradeObject tradeObject = companyDetailsFragmentViewModel.tradeObject;
        // For a USA-market object that isUsaSupportedTradeObject rejects, an information dialog is
        // shown instead, and nothing is tracked.
        if (tradeObject.getMarketAbbr().equals("USA") && !tradeObject.isUsaSupportedTradeObject()) {
            String title = MainActivity.getAppContext().getString(R.string.notice);
            String message = MainActivity.getAppContext().getString(R.string.alert_not_supported);
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
        } else {
            // Sets up the alert editor to insert a new, empty Alert for this company. The args are
            // posted before the fragment, so they are already held when the fragment is shown.
            AlertEditFragment.AlertEditFragmentArgs alertEditFragmentArgs = new AlertEditFragment.AlertEditFragmentArgs(companyDetailsFragmentViewModel.tradeObject, Operation.INSERT,
                    new Alert(), true);
            EventBus.getDefault().postSticky(alertEditFragmentArgs);

            AlertEditFragment alertEditFragment = new AlertEditFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(alertEditFragment));
            userTrackingService.execute("company-details", "show-alert-dialog", null);
        }

    }
    //endregion

    //region streamer process

    public void loadCompanyDetailData(TradeObject tradeObject) {

        // The chart gets the market information found under the object's market abbreviation, plus
        // marketStreamerServices.
        companyDetailsChart.initChartWithData(tradeObject,
                multiMarketService.marketInformationMap.get(tradeObject.getMarketAbbr()),
                marketStreamerServices);

        titleBar.setTitle(tradeObject.getCompanyName());

    }

    /**
     * Sticky event naming the company this screen shows; openCompanyDetails handles it.
     */
    public static class CompanyDetailsFragmentEvent {
        public final TradeObject tradeObject;

        public CompanyDetailsFragmentEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openCompanyDetails(CompanyDetailsFragmentEvent companyDetailsFragmentEvent) {

        // The TradeObject is stored first, so the adapter, setChartColor below and the filters in
        // the other subscribers all see the new company.
        companyDetailsFragmentViewModel.setTradeObject(companyDetailsFragmentEvent.tradeObject);
        marketStreamerServices.subscribeQuoteMessage(companyDetailsFragmentEvent.tradeObject);
        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), companyDetailsFragmentEvent.tradeObject);

        loadCompanyDetailData(companyDetailsFragmentEvent.tradeObject);

        // Each delivery builds a fresh adapter, so a repeat delivery on resume rebuilds the list
        // and subscribes to quotes again.
        CompanyDetailsAdapter companyDetailsAdapter = new CompanyDetailsAdapter(getActivity(),
                CompanyDetailsObject.getCompanyDetailsObjects(companyDetailsFragmentViewModel.tradeObject));
        listView.setAdapter(companyDetailsAdapter);

        companyDetailsChart.setChartColor(companyDetailsFragmentViewModel.tradeObject.isGaining());
    }

    /**
     * Runs on a background thread, so it touches only the streamer and not the views. It does
     * nothing until a company has been opened.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        if (companyDetailsFragmentViewModel.tradeObject != null) {
            marketStreamerServices.subscribeQuoteMessage(companyDetailsFragmentViewModel.tradeObject);
        }
    }
    //endregion
}
