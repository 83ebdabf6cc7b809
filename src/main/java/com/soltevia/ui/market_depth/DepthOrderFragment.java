/*
 * Full-screen by-order market depth, driven by EventBus events while the fragment is started. A
 * sticky DepthOrderFragmentEvent sets the trade object on the view model and restarts the stream
 * subscription. Matching by-order updates go through the view model, which refills tradeList, the
 * list the adapter uses. Each update then refreshes the meter, the chart, the bid and ask totals
 * and the title. Picking an item in the title bar search posts a new DepthOrderFragmentEvent,
 * which this fragment consumes in turn.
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
import com.soltevia.datasource.market_depth.MarketDepthLevel;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepthOrderFragment extends BaseFragment implements Serializable {
    @BindColor(R.color.bid_volume_bar_color)
    int bidVolumeBarColor;
    @BindColor(R.color.ask_volume_bar_color)
    int askVolumeBarColor;
    @BindView(R.id.level2_by_order_list_view)
    ListView orderListView;
    @BindView(R.id.order_chart)
    Level2ChartView orderChart;
    @BindView(R.id.level2_order_bid_sum)
    BarTextView bidVolumeSumTextView;
    @BindView(R.id.level2_order_ask_sum)
    BarTextView askVolumeSumTextView;
    @BindView(R.id.order_depth_title_bar)
    TitleBar titleBar;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.level2_header_bar)
    MarketDepthMeter marketDepthMeter;

    /**
     * Obtained through ViewModelProviders, so the trade object, the collected levels and the
     * adapter's list stay in it rather than in the fragment.
     */
    DepthOrderFragmentViewModel depthOrderFragmentViewModel ;
    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already run by onStart, so a replayed sticky event finds the views and
        // the view model ready.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // By-order updates are not sticky, so any that arrive while the fragment is stopped are
        // lost; the next one rebuilds the screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.level2_by_order_fragment, container, false);
        ButterKnife.bind(this, v);
        // Must come before init, which reads tradeList and the view model's trade object.
        depthOrderFragmentViewModel = ViewModelProviders.of(this).get(DepthOrderFragmentViewModel.class);
        init();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void init() {
        bidVolumeSumTextView.setBarColor(bidVolumeBarColor);
        bidVolumeSumTextView.setBackColor(getResources().getColor(R.color.footer_bck_color));
        bidVolumeSumTextView.setTextColor(getResources().getColor(R.color.white_color));

        askVolumeSumTextView.setBarColor(askVolumeBarColor);
        askVolumeSumTextView.setBackColor(getResources().getColor(R.color.footer_bck_color));
        askVolumeSumTextView.setTextColor(getResources().getColor(R.color.white_color));
        loadingView.setCyclingSpeed(1.0F);

        // Built on the view model's tradeList, which updateByOrder refills in place.
        final DepthOrderAdapter companyLevel2PriceAdapter = new DepthOrderAdapter(getActivity(), depthOrderFragmentViewModel.tradeList);
        orderListView.setAdapter(companyLevel2PriceAdapter);
        orderChart.initChart();
        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, Object selectedItem) {
                final TradeObject tradeObject = (TradeObject) selectedItem;
                // Because this fragment is registered, the sticky event comes back to
                // openDepthFragment, which switches the screen to the selected object.
                EventBus.getDefault().postSticky(new DepthOrderFragmentEvent(tradeObject));
                screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);
            }
        });
        // Shows loading and, if the view model already holds a trade object, restarts its stream.
        subscribe();
    }

    private void startLoading(){
        waitingMask.setVisibility(View.VISIBLE);
    }
    public void stopLoading() {

        waitingMask.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMarketDepthLevels(final MarketDepthEvents.UpdateMarketDepthByOrderEvent event) {
        // Updates for any other trade object are ignored; with no trade object yet, all are
        // ignored.
        if(!event.tradeObject.equals(depthOrderFragmentViewModel.tradeObject)){return;}
        depthOrderFragmentViewModel.updateByOrder(event.updates);
        // The meter's list is emptied and refilled from the current levels, then redrawn by the
        // invalidate below.
        marketDepthMeter.getBarObjectList().clear();
        marketDepthMeter.getBarObjectList().addAll(depthOrderFragmentViewModel.orderLevel2CompanyObject.getMarketDepthLevelList());
        orderChart.addValues(depthOrderFragmentViewModel.orderLevel2CompanyObject.getAskMapForChart(), depthOrderFragmentViewModel.orderLevel2CompanyObject.getBidMapForChart());
        fillTotalTexts(depthOrderFragmentViewModel.orderLevel2CompanyObject);
        marketDepthMeter.invalidate();
        titleBar.setTitle(depthOrderFragmentViewModel.tradeObject.getCompanyName());
        ((ArrayAdapter<MarketDepthLevel>) orderListView.getAdapter()).notifyDataSetChanged();
        // Loading shown by subscribe stays up until the first matching update gets here.
        stopLoading();
    }

    /**
     * Writes each side's formatted volume sum after its label and sets the bar percentage the
     * level object reports for that side.
     */
    private void fillTotalTexts(Level2CompanyObject order) {
        String bidData = getString(R.string.total_demand) + " " +
                NumericUtility.GetLongValueFormat(String.valueOf(order.getBidVolumeSum()));
        bidVolumeSumTextView.setText(bidData);
        bidVolumeSumTextView.setBarPercentage(order.getBidVolumeSumPercentage());

        String askData = getString(R.string.total_offer) + " " +
                NumericUtility.GetLongValueFormat(String.valueOf(order.getAskVolumeSum()));
        askVolumeSumTextView.setText(askData);
        askVolumeSumTextView.setBarPercentage(order.getAskVolumeSumPercentage());
    }

    public void subscribe() {
        // Loading is shown even with no trade object, and then stays until a matching update
        // arrives.
        startLoading();
        if (depthOrderFragmentViewModel.tradeObject != null) {
            // Unsubscribe comes before subscribe for the same object; both init and
            // openDepthFragment can reach this point for one object.
            marketStreamerServices.unSubscribeMarketDepthByOrder(depthOrderFragmentViewModel.tradeObject);
            marketStreamerServices.subscribeMarketDepthByOrder(depthOrderFragmentViewModel.tradeObject);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openDepthFragment(final DepthOrderFragmentEvent event) {
        // Removed at once so the same event is not replayed at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(),event.tradeObject);
        // Without depth, the object is still recorded for the screen, but the view model and
        // subscription keep the previous object.
        if(event.tradeObject.hasMarketDepth()) {
            depthOrderFragmentViewModel.setTradeObject( event.tradeObject);
            subscribe();
        }
    }

    /**
     * Carries the trade object to open; posted sticky by the price view and by this fragment's
     * search.
     */
    public static class DepthOrderFragmentEvent {
        public final TradeObject tradeObject;

        public DepthOrderFragmentEvent(final TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }

}
