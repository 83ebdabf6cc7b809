/*
 * Shows one instrument's market depth grouped by price: a list of levels, a chart, a depth meter
 * and total bid and ask volumes. onCreateView binds the views, gets the view model, links the list
 * adapter to the view model's level list and starts a subscription. Updates arrive through
 * EventBus only between onStart and onStop. Each update for the current instrument is merged into
 * the view model and then pushed to every widget. Picking an instrument in the title bar's search
 * posts a sticky event, and this fragment handles it by switching instrument and subscribing
 * again.
 */
package com.soltevia.ui.market_depth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.market_depth.Level2CompanyObject;
import com.soltevia.datasource.market_depth.MarketDepthEvents;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepthPriceFragment extends BaseFragment {

    @BindView(R.id.level2_by_price_list_view)
    ListView priceListView;
    @BindView(R.id.price_chart)
    Level2ChartView orderChart;
    @BindView(R.id.level2_price_bid_sum)
    BarTextView bidVolumeSumTextView;
    @BindView(R.id.level2_price_ask_sum)
    BarTextView askVolumeSumTextView;
    @BindView(R.id.level2_header_bar)
    MarketDepthMeter marketDepthMeter;
    @BindView(R.id.price_depth_title_bar)
    TitleBar titleBar;
    @BindView(R.id.level2_price_ask_depth_sum)
    MyTextView askDepthSumText;
    @BindView(R.id.level2_price_bid_depth_sum)
    MyTextView bidDepthSumText;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    /**
     * Obtained through ViewModelProviders, so the chosen instrument and the merged levels survive
     * a recreated view.
     */
    DepthPriceFragmentViewModel depthPriceFragmentViewModel;

    @BindColor(R.color.bid_volume_bar_color)
    int bidVolumeBarColor;
    @BindColor(R.color.ask_volume_bar_color)
    int askVolumeBarColor;

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers any pending sticky DepthPriceFragmentEvent; onCreateView
        // and its subscribe call have already run by then.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.level2_by_price_fragment, container, false);
        ButterKnife.bind(this, returnView);
        // Must come before init, which reads the view model's list and instrument.
        depthPriceFragmentViewModel = ViewModelProviders.of(this).get(DepthPriceFragmentViewModel.class);
        init();
        return returnView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {

        askVolumeSumTextView.setBarColor(askVolumeBarColor);
        bidVolumeSumTextView.setBarColor(bidVolumeBarColor);

        bidVolumeSumTextView.setBackColor(getResources().getColor(R.color.black));
        askVolumeSumTextView.setBackColor(getResources().getColor(R.color.black));

        loadingView.setCyclingSpeed(1f);
        // The adapter keeps the view model's tradeList instance, and updateByPrice refills that
        // same list, so notifyDataSetChanged alone refreshes the rows.
        DepthPriceAdapter adapter = new DepthPriceAdapter(getActivity(), depthPriceFragmentViewModel.tradeList);
        priceListView.setAdapter(adapter);

        orderChart.initChart();

        titleBar.getSearchView().
                setOnItemClickListener(new SearchViewOnItemSelected(){
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, Object itemObject) {
                        final TradeObject trade = (TradeObject) itemObject;
                        // While this fragment is registered, openDepthPriceFragment receives this
                        // event on the main thread and removes it.
                        EventBus.getDefault().postSticky(new DepthPriceFragmentEvent(trade));
                        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(),trade);
                    }
                });

        // Runs on every view creation. A recreated view therefore restarts the stream for the view
        // model's current instrument, or just shows the loading mask if none is set.
        subscribe();
    }

    private void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        waitingMask.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMarketDepthLevels(MarketDepthEvents.UpdateMarketDepthByPriceEvent updateMarketDepthByPriceEvent) {

        // Updates for any other instrument are dropped; before an instrument is chosen, the
        // comparison is with null and is false, so every update is dropped.
        if (!updateMarketDepthByPriceEvent.tradeObject.equals(depthPriceFragmentViewModel.tradeObject)) {
            return;
        }

        // The view model goes first because the meter, chart, totals and list below all read
        // priceLevel2CompanyObject after it has absorbed these updates.
        depthPriceFragmentViewModel.updateByPrice(updateMarketDepthByPriceEvent.updates);
        // The meter's own list is cleared and refilled in place rather than replaced.
        marketDepthMeter.getBarObjectList().clear();
        marketDepthMeter.getBarObjectList()
                .addAll(depthPriceFragmentViewModel.priceLevel2CompanyObject.getMarketDepthLevelList());

        this.orderChart.addValues(depthPriceFragmentViewModel.priceLevel2CompanyObject.getAskMapForChart(),
                depthPriceFragmentViewModel.priceLevel2CompanyObject.getBidMapForChart());

        fillTotalTexts(depthPriceFragmentViewModel.priceLevel2CompanyObject);

        // Forces the meter to redraw with the bars just copied in.
        marketDepthMeter.invalidate();
        titleBar.setTitle(depthPriceFragmentViewModel.tradeObject.getCompanyName());
        ((ArrayAdapter) priceListView.getAdapter()).notifyDataSetChanged();

        // Hides the mask that subscribe showed, once the first matching update has been drawn.
        stopLoading();
    }

    private void fillTotalTexts(Level2CompanyObject priceLevel2CompanyObject) {

        // Builds the label, a space and the formatted bid sum; the numeric sum is turned into a
        // string with String.valueOf before formatting.
        String bidVolumeText = getString(R.string.total_demand) + " "
                               + NumericUtility.GetLongValueFormat(String.valueOf(priceLevel2CompanyObject.getBidVolumeSum()));

        bidVolumeSumTextView.setText(bidVolumeText);
        bidVolumeSumTextView.setBarPercentage(priceLevel2CompanyObject.getBidVolumeSumPercentage());
        bidVolumeSumTextView.setTextColor(getResources().getColor(R.color.white_color));

        String askVolumeText = getString(R.string.total_offer) + " "
                               + NumericUtility.GetLongValueFormat(String.valueOf(priceLevel2CompanyObject.getAskVolumeSum()));

        askVolumeSumTextView.setText(askVolumeText);
        askVolumeSumTextView.setBarPercentage(priceLevel2CompanyObject.getAskVolumeSumPercentage());
        askVolumeSumTextView.setTextColor(getResources().getColor(R.color.white_color));

        // The depth texts show the total order counts per side, with no label and no bar.
        askDepthSumText.setText(NumericUtility.GetLongValueFormat(String.valueOf(priceLevel2CompanyObject.getAskCountSum())));
        bidDepthSumText.setText(NumericUtility.GetLongValueFormat(String.valueOf(priceLevel2CompanyObject.getBidCountSum())));
    }


    /**
     * Shows the mask, then, when an instrument is set, unsubscribes before subscribing its
     * price-depth stream. With no instrument, the mask stays up and nothing is requested.
     */
    public void subscribe() {
        startLoading();
        if (depthPriceFragmentViewModel.tradeObject != null) {
            marketStreamerServices.unSubscribeMarketDepthByPrice(depthPriceFragmentViewModel.tradeObject);
            marketStreamerServices.subscribeMarketDepthByPrice(depthPriceFragmentViewModel.tradeObject);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openDepthPriceFragment(DepthPriceFragmentEvent depthPriceFragmentEvent) {
        // Removed first so the event is handled once and is not delivered again at the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(depthPriceFragmentEvent);
        // The screen's instrument is recorded even when it has no market depth; in that case the
        // view model and subscription stay on the previous instrument.
        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), depthPriceFragmentEvent.tradeObject);
        if (depthPriceFragmentEvent.tradeObject.hasMarketDepth()) {
            depthPriceFragmentViewModel.setTradeObject(depthPriceFragmentEvent.tradeObject);
            subscribe();
        }
    }

    /**
     * Carries the instrument picked in the search box to openDepthPriceFragment.
     */
    public static class DepthPriceFragmentEvent {
        public final TradeObject tradeObject;

        public DepthPriceFragmentEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }
}
