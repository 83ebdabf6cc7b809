/*
 * Shows a view-only chart for one traded symbol, driven by events on the default EventBus. A
 * sticky ChartFragmentEvent starts the flow: the handler stores the configuration and trade object
 * in the ViewModel, subscribes to quotes, fills the price header and downloads history, then
 * fillPacketsData pushes the packets and starts a ChartDataReceiver that later UpdateData events
 * feed live. The ViewModel holds symbol, interval, period, receiver and the serialized chart state
 * across view recreation. The state is saved in onPause and restored in init. EventBus
 * registration lasts only from onStart to onStop, so events posted while the fragment is stopped
 * arrive only if they are sticky.
 */
package com.soltevia.ui.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartConfiguration;
import com.soltevia.datasource.chart_data.ChartDataReceiver;
import com.soltevia.datasource.chart_data.DataRequest;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.core_data.ChartReceiverEvent;
import com.soltevia.datasource.core_data.ChartUpdater;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class CommunityChartFragment extends BaseFragment {

    public static final String COMMUNITY_CHART_VIEW = "COMMUNITY_CHART_VIEW";
    @BindView(R.id.fragment_chart_company_price_label)
    TextView closePriceTextView;
    @BindView(R.id.fragment_chart_index_name_label)
    TextView companyNameTextView;
    @BindView(R.id.stockChartView)
    ChartView mChartView;
    @BindView(R.id.fragment_chart_pchange_label)
    TextView percentageChangeTextView;
    @BindView(R.id.fragment_chart_change_label)
    TextView changeTextView;
    @BindView(R.id.fragment_chart_close_icon)
    ImageView btnCloseChart;
    @BindView(R.id.fragment_chart_change_icon)
    ImageView changeArrowImageView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color)
    int redColor;
    @BindColor(R.color.white_color)
    int whiteColor;
    @BindColor(R.color.app_std_change_up_color)
    int changeGreenColor;
    @BindColor(R.color.app_std_change_down_color)
    int changeRedColor;
    @BindView(R.id.fragment_chart_layout)
    FrameLayout mainLayout;
    @BindView(R.id.water_mark_name)
    TextView waterMarkName;
    @BindView(R.id.water_market_image)
    ImageView waterMarketImageView;
    private ChartFragmentViewModel viewModel;
    /**
     * Holds the last event actually displayed; the identity check in showChartFragment uses it to
     * skip a sticky event that is delivered again when the fragment re-registers in onStart.
     */
    private ChartFragmentEvent shownChartEvent;


    public CommunityChartFragment() {
        // Required empty public constructor
    }

    /**
     * The saved state must be restored before setupChart, so the chart is built with the restored
     * settings rather than defaults.
     */
    public void init() {
        mChartView.restoreChartState(viewModel.getOutState());
        mChartView.setupChart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.community_fragment_chart, container, false);
        // Views are bound before any other step; injection then runs before any use of
        // loaderService, userTrackingService or marketStreamerServices, which this class reads but
        // never assigns.
        ButterKnife.bind(this, v);
        TcServices.inject(this);
        // The ViewModel is scoped to this fragment, so its symbol, receiver and saved state
        // outlive the view that is recreated here.
        viewModel = ViewModelProviders.of(this).get(ChartFragmentViewModel.class);
        // Reset on each new view, so the sticky event re-delivered in onStart is drawn again into
        // the fresh views instead of being skipped as already shown.
        shownChartEvent = null;
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saves the chart as a string so init can restore it later; on a JSON failure the
            // error is reported and the previous saved state stays.
            viewModel.setOutState(mChartView.saveToString());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On registration, EventBus immediately delivers the stored sticky events, including any
        // pending ChartFragmentEvent, so the chart can load as soon as the fragment starts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mChartView.readState(viewModel.symbol);
    }


    public ChartView getChartView() {
        return mChartView;
    }

    private void startLoading() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        loadingMask.setVisibility(View.GONE);
    }

    private void downloadChartData() {
        startLoading();
        // Requests the minimum period the selected period needs for this interval, using the
        // server-side codes, for the symbol's market.
        DataRequest dataRequest = new DataRequest(viewModel.symbol, viewModel.selectedPeriod.getMinPeriodToLoad(viewModel.selectedInterval).getServerSide(), viewModel.selectedInterval.getServerSide(), viewModel.tradeObject.getMarketAbbr());
        // On success the JSON goes to fillPacketsData; on failure the mask is hidden and the error
        // reported, with no retry.
        loaderService.downloadHistoricalDataForChart(dataRequest, this::fillPacketsData, error -> {
            stopLoading();
            FirebaseCrashlytics.getInstance().recordException(error);
        });
        // The tracking call runs as soon as the request is issued, whether or not the download
        // later succeeds.
        userTrackingService.execute("chart-view", "change-chart", null);
    }

    private void fillPacketsData(JSONArray jsonArray) {
        stopLoading();
        Packet[] packets = Packet.getPackets(jsonArray);

        // An empty download leaves the chart unchanged and starts no new real-time receiver, so
        // any earlier receiver keeps running.
        if (packets.length < 1) {
            return;
        }
        // This may be -1 when no packet is at or before the start date; the value is passed to the
        // chart unchanged.
        viewModel.visibleSticks = getIndexOfFirstDate(viewModel.selectedPeriod, packets);
        mChartView.pushPackets(packets, viewModel.visibleSticks, viewModel.selectedInterval.isDaily(), viewModel.tradeObject.getMarketAbbr());

        // The newest historical packet is handed to the receiver, so live updates continue from
        // where the history ends.
        startRealTimeUpdates(packets.length > 0 ? packets[packets.length - 1] : null);
    }

    /**
     * Scans from the newest packet back and returns the first index whose date string contains the
     * start date or sorts at or before it; e.g. dates "10","20","30" with start "25" gives index
     * 1, and -1 when every date is later. The comparison is on strings, so it relies on dates in a
     * lexically sortable form.
     */
    public int getIndexOfFirstDate(Period selectedPeriod, Packet[] packets) {
        String selectedStartDate = selectedPeriod.getStartDate();
        for (int i = packets.length - 1; i >= 0; i--) {
            String packetDate = packets[i].getDateString();
            // packet matches the start date or falls before it
            if (packetDate.contains(selectedStartDate) || packetDate.compareTo(selectedStartDate) <= 0) {
                return i;
            }
        }
        return -1;
    }

    public void startRealTimeUpdates(Packet lastPacket) {

        if (getSymbol() == null) {
            return;
        }
        // The previous receiver is stopped and removed from ChartUpdater first, so only one
        // receiver at a time feeds this chart.
        if (viewModel.chartDataReceiver != null) {
            viewModel.chartDataReceiver.stopChartDataSource();
            ChartUpdater.removeChartDataReceiver(viewModel.chartDataReceiver);
        }
        // The callback reads visibleSticks when each packet arrives, not when the receiver is
        // created.
        viewModel.chartDataReceiver = new ChartDataReceiver(packet -> mChartView.pushPacket(packet, viewModel.visibleSticks, viewModel.tradeObject.getMarketAbbr()),
                viewModel.tradeObject,
                viewModel.selectedInterval,
                lastPacket,
                marketStreamerServices
        );
        ChartUpdater.addChartDataReceiver(viewModel.chartDataReceiver);
    }

    public void updateChartTopViewsData(TradeObject tradeObject) {
        // "%%" produces a literal percent sign, so a change of "1.5" is shown as "1.5%".
        percentageChangeTextView.setText(String.format("%s%%", tradeObject.getChangePercentage()));
        changeTextView.setText(tradeObject.getChange());
        closePriceTextView.setText(tradeObject.getPrice());
        // Only a strictly positive change counts as up; zero is shown with the down arrow and red
        // colors.
        if(tradeObject.getDoubleValueChangePercentage()>0){
            changeArrowImageView.setImageResource(R.drawable.img_arrow_up);
            percentageChangeTextView.setTextColor(changeGreenColor);
            changeTextView.setTextColor(changeGreenColor);
            closePriceTextView.setTextColor(greenColor);
        }
        else
        {
            changeArrowImageView.setImageResource(R.drawable.img_arrow_down);
            percentageChangeTextView.setTextColor(changeRedColor);
            changeTextView.setTextColor(changeRedColor);
            closePriceTextView.setTextColor(redColor);
        }
    }

    public String getSymbol() {
        return this.viewModel.symbol;
    }

    @OnClick({R.id.fragment_chart_close_icon})
    public void onClose() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

   @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateExtractedData(ChartReceiverEvent.UpdateExtractedData event) {
        // Sticky updates can arrive on registration before any receiver exists; they are dropped
        // rather than stored.
        if (viewModel.chartDataReceiver == null) {
            return;
        }
        // Only data for the displayed symbol goes to the receiver; while no symbol is set,
        // equals(null) is false and the data is ignored.
        if (event.tradeObject.getSymbol().equals(getSymbol())) {
            viewModel.chartDataReceiver.updateChartWithData(event.extractedData);
        }
    }

   @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(ChartReceiverEvent.UpdateData event) {
        if (viewModel.chartDataReceiver == null) {
            return;
        }
        if (event.tradeObject.getSymbol().equals(getSymbol())) {
            viewModel.chartDataReceiver.updateChartWithData(event.data);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleAppearancePropertiesChanges(UpdateChartAppearance updateEvent) {
        getChartView().applyChartAppearanceChanges();
    }

   @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent tradeObjectEvent) {
        if (!tradeObjectEvent.tradeObject.equals(viewModel.tradeObject)) {
            return;
        }
        updateChartTopViewsData(tradeObjectEvent.tradeObject);
    }


   @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showChartFragment(ChartFragmentEvent chartFragmentEvent) {
        // Compared by reference, so only a new event object reloads the chart, even if its
        // contents are the same as the last one.
        if (chartFragmentEvent == shownChartEvent) {
            return;
        }
        shownChartEvent = chartFragmentEvent;
        // This must be set before showTradeObjectChart, because that method reads the interval and
        // period from this configuration.
        mChartView.chartConfiguration =  chartFragmentEvent.chartConfiguration;
        showTradeObjectChart(chartFragmentEvent.tradeObject);
        // The saved state from the event replaces any previous one, and init then restores the
        // chart from it.
        viewModel.setOutState(chartFragmentEvent.chartState);
        init();
    }

    private void showTradeObjectChart(TradeObject tradeObject) {
        viewModel.setSymbol(tradeObject.getSymbol());
        viewModel.setTradeObject(tradeObject);

        marketStreamerServices.subscribeQuoteMessage(tradeObject);

        viewModel.setSelectedInterval(mChartView.chartConfiguration.getInterval());
        viewModel.setSelectedPeriod(mChartView.chartConfiguration.getPeriod());

        // Names longer than two words are cut to the first two; "Alpha Beta Gamma" becomes "Alpha
        // Beta", while a two-word name is shown whole.
        String[] nameSplitted = viewModel.tradeObject.getCompanyName().split(" ");

        if (nameSplitted.length > 2) {
            companyNameTextView.setText(String.format("%s %s", nameSplitted[0], nameSplitted[1]));
        } else {
            companyNameTextView.setText(viewModel.tradeObject.getCompanyName());
        }
        updateChartTopViewsData(viewModel.tradeObject);
        downloadChartData();
    }

    /**
     * The sticky payload that opens a chart: the trade object, a serialized chart state for init,
     * and the configuration that supplies the interval and period.
     */
    public static class ChartFragmentEvent {
        public final TradeObject tradeObject;
        public final String chartState;
        public final ChartConfiguration chartConfiguration;

        public ChartFragmentEvent(TradeObject tradeObject, String chartState,ChartConfiguration chartConfiguration) {
            this.tradeObject = tradeObject;
            this.chartState = chartState;
            this.chartConfiguration= chartConfiguration;
        }
    }

    /**
     * An empty marker event; receiving it makes the chart re-apply its appearance settings.
     */
    public static class UpdateChartAppearance {
    }

    /**
     * Runs on a background thread; after a reconnect it subscribes to quotes again for the current
     * trade object, if one has been set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnectEvent) {
        if (viewModel.tradeObject != null) {
            marketStreamerServices.subscribeQuoteMessage(viewModel.tradeObject);
        }
    }
}
