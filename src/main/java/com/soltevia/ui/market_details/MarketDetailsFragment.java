/*
 * Shows one market's general index: a chart, a list of the index's details, and tiles that open
 * related screens. The market comes from a sticky ShowMarketDetail event, delivered while the
 * fragment is registered on EventBus between onStart and onStop. That handler stores marketAbbr,
 * subscribes to quotes for the index, lays out the tiles, loads the chart and title, and then
 * fills the list. Later quote and chart events are matched against that index and ignored until
 * marketAbbr is set. Tile clicks post sticky events that ask for another fragment and pass
 * settings keyed by marketAbbr.
 */
package com.soltevia.ui.market_details;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.company_details.CompanyDetailsObject;
import com.soltevia.datasource.core_data.ChartReceiverEvent;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.announcements.MarketAnnouncementFragment;
import com.soltevia.ui.big_trades.BigTradesFragment;
import com.soltevia.ui.charts.CompanyDetailsChart;
import com.soltevia.ui.company_details.CompanyDetailsAdapter;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.index_analysis.IndexAnalysisFragment;
import com.soltevia.ui.market_movers.MarketMoverType;
import com.soltevia.ui.market_movers.MarketMoversFragment;
import com.soltevia.ui.market_scope.MarketScopeFragment;
import com.soltevia.ui.markets_watchlist.WatchListDialog;
import com.soltevia.ui.preopen.PreopenFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketDetailsFragment extends BaseFragment {

    @BindView(R.id.market_detail_announcement)
    LinearLayout announcementsImage;
    @BindView(R.id.market_detail_scope)
    LinearLayout marketScopeImageView;
    @BindView(R.id.market_detail_trades)
    LinearLayout bigTradesImageView;
    @BindView(R.id.market_detail_movers)
    LinearLayout marketMoversImageView;
    @BindView(R.id.market_detail_analysis)
    LinearLayout marketAnalysisImageView;
    @BindView(R.id.market_detail_pre_open)
    LinearLayout preOpenImageView;
    @BindView(R.id.close_market_details_fragment)
    ImageView closeImage;
    @BindView(R.id.market_details_chart_window)
    CompanyDetailsChart companyDetailsChart;
    @BindView(R.id.market_details_title)
    MyTextView titleTextView;
    @BindView(R.id.pre_analysis_container)
    LinearLayout preAnalysisContainer;
    @BindView(R.id.movers_big_trades_container)
    LinearLayout moversBigTradesContainer;
    @BindView(R.id.report_announcement_container)
    LinearLayout reportAnnouncementContainer;
    @BindView(R.id.market_details_list_view)
    ListView listView;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    /**
     * Null until showMarketDetail assigns it. The other event handlers check for null before
     * reading it. The click handlers, notifyListView and the layout methods expect it to be set
     * already.
     */
    private String marketAbbr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_details_fragment, container, false);
        // ButterKnife fills the @BindView fields and wires the @OnClick methods. The returned
        // Unbinder is kept in the inherited field so the bindings can be cleared later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any sticky events that are already posted right away, including a
        // pending ShowMarketDetail, so a market chosen before the fragment started is still shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Non-sticky events posted while the fragment is stopped are lost. Sticky ones that are
        // still posted come back at the next onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky payload that picks the market to show; showMarketDetail consumes it and then removes
     * it.
     */
    public static class ShowMarketDetail {
        public final String marketAbbr;

        public ShowMarketDetail(String marketAbbr) {
            this.marketAbbr = marketAbbr;
        }
    }

    /**
     * Builds the list adapter from the detail rows of this market's general index. In landscape on
     * a phone the chart is hidden so the list gets the space. Reads marketAbbr, so it runs from
     * showMarketDetail after that field is set.
     */
    private void init() {
        loadingView.setCyclingSpeed(1);
        CompanyDetailsAdapter adapter = new CompanyDetailsAdapter(getActivity(),
                CompanyDetailsObject.getCompanyDetailsObjects(tradeObjectsService.getGeneralIndex(marketAbbr)));
        listView.setAdapter(adapter);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !SharedPreferencesUtils.isTablet()) {
            companyDetailsChart.setVisibility(View.GONE);
        } else {
            companyDetailsChart.setVisibility(View.VISIBLE);
        }
    }

    private void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading overlay; startLoading makes it visible.
     */
    public void stopLoading() {
        waitingMask.setVisibility(View.GONE);
    }

    /**
     * Matches on symbol: the list and chart colour refresh only for a quote on this market's
     * general index. Once a market is set, the sticky event is removed whether or not it matched,
     * so it is not replayed at the next register. With no market yet, the early return leaves it
     * posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQuoteUpdateEvent(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent events) {
        if (marketAbbr == null)
            return;
        if (events.tradeObject.getSymbol().equals(tradeObjectsService.getGeneralIndex(marketAbbr).getSymbol())) {
            notifyListView();
        }
        EventBus.getDefault().removeStickyEvent(events);
    }

    /**
     * Forwards chart data only when its trade object equals this market's general index. The
     * sticky event is not removed here, so the latest one is delivered again at each onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateExtractedData(ChartReceiverEvent.UpdateExtractedData event) {
        if (marketAbbr == null)
            return;
        if (tradeObjectsService.getGeneralIndex(marketAbbr).equals(event.tradeObject)) {
            companyDetailsChart.updateExtractedData(event);
        }
    }

    /**
     * Same filter as updateExtractedData, for full chart data rather than extracted data.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(ChartReceiverEvent.UpdateData event) {
        if (marketAbbr == null)
            return;
        if (tradeObjectsService.getGeneralIndex(marketAbbr).equals(event.tradeObject)) {
            companyDetailsChart.updateData(event);
        }
    }

    /**
     * Redraws the list from the adapter's current rows and colours the chart by whether the index
     * is gaining. Needs init to have set the adapter and marketAbbr to be set.
     */
    public void notifyListView() {
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        companyDetailsChart.setChartColor(tradeObjectsService.getGeneralIndex(marketAbbr).isGaining());
    }

    /**
     * Each tile posts a sticky ShowFragment with a new fragment, then a sticky event that carries
     * this market's settings. Because both are sticky, they stay available to subscribers that
     * register later.
     */
    @OnClick(R.id.market_detail_announcement)
    public void showMarketAnnouncement() {
        userTrackingService.execute("market-details", "show-announcements", null);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketAnnouncementFragment()));
        // This market's watch list is looked up by marketAbbr and tagged with the simple class
        // name of the target fragment.
        EventBus.getDefault().postSticky(new WatchListDialog.OnSelectWatchList(MarketAnnouncementFragment.class.getSimpleName(),
                watchListService.watchListMap.get(marketAbbr)));
    }

    @OnClick(R.id.market_detail_scope)
    public void showMarketScope() {
        userTrackingService.execute("market-details", "show-marketScope", null);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketScopeFragment()));
        EventBus.getDefault().postSticky(new WatchListDialog.OnSelectWatchList(MarketScopeFragment.class.getSimpleName(),
                watchListService.watchListMap.get(marketAbbr)));
    }

    @OnClick(R.id.market_detail_trades)
    public void showMarketBigTrades() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new BigTradesFragment()));
        EventBus.getDefault().postSticky(new WatchListDialog.OnSelectWatchList(BigTradesFragment.class.getSimpleName(),
                watchListService.watchListMap.get(marketAbbr)));
    }

    @OnClick(R.id.market_detail_movers)
    public void showMarketMovers() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketMoversFragment()));
        // Market movers opens on the GAINERS list for this market.
        EventBus.getDefault().postSticky(new MarketMoversFragment.UpdateMoversSettings(MarketMoverType.GAINERS, marketAbbr));
        userTrackingService.execute("market-details", "show-marketMovers", null);
    }

    @OnClick(R.id.market_detail_analysis)
    public void showMarketAnalysis() {
        // Unlike the other tiles, analysis posts no market setting, only the fragment to show.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new IndexAnalysisFragment()));
        userTrackingService.execute("market-details", "show-analysis", null);
    }

    @OnClick(R.id.market_detail_pre_open)
    public void showMarketPreOpen() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new PreopenFragment()));
        EventBus.getDefault().postSticky(new PreopenFragment.ShowPreOpenFragment(marketAbbr));
        userTrackingService.execute("market-details", "show-preOpen", null);
    }

    @OnClick(R.id.close_market_details_fragment)
    public void closeMarketDetailsFragment() {
        // Closing is also a sticky request for the host to hide this fragment.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        userTrackingService.execute("market-details", "close", null);
    }


    /**
     * Sets up the chart with the index, the market's information entry and the streamer service.
     * The title joins the localised details label, " - " and the index's company name, for example
     * "Details - ABC" when the label is "Details".
     */
    public void loadMarketDetailData() {
        TradeObject tradeObject = tradeObjectsService.getGeneralIndex(marketAbbr);
        companyDetailsChart.initChartWithData(tradeObject,multiMarketService.marketInformationMap.get(marketAbbr),marketStreamerServices);
        titleTextView.setText(getResources().getString(R.string.ar_details) + " - " + tradeObject.getCompanyName());

    }

    /**
     * A single LayoutParams with zero width is shared by all containers, so only the equal weights
     * decide how the row's width is split.
     */
    public void checkMarket() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only market "2" shows the pre-open/analysis container; the others split the row in three
        if (!multiMarketService.marketInformationMap.get(marketAbbr).marketId.equals("2")) {
            // Two visible containers of weight 3 each give a total of 6, so each takes 3/6, half
            // the row.
            param.weight = 3;
            preAnalysisContainer.setVisibility(View.GONE);
            reportAnnouncementContainer.setLayoutParams(param);
            moversBigTradesContainer.setLayoutParams(param);
        } else {
            // Three visible containers of weight 2 each give a total of 6, so each takes 2/6, a
            // third of the row.
            param.weight = 2;
            preAnalysisContainer.setVisibility(View.VISIBLE);
            preAnalysisContainer.setLayoutParams(param);
            reportAnnouncementContainer.setLayoutParams(param);
            moversBigTradesContainer.setLayoutParams(param);
        }
    }

    /**
     * Order matters: marketAbbr is set first because every later step reads it. The quote
     * subscription starts before the layout and data load so that quote events for the index begin
     * to flow. The sticky event is removed last, so it is not handled again at the next onStart,
     * while marketAbbr keeps the choice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showMarketDetail(ShowMarketDetail showMarketDetail) {
        marketAbbr = showMarketDetail.marketAbbr;
        marketStreamerServices.subscribeQuoteMessage(tradeObjectsService.getGeneralIndex(marketAbbr));
        checkMarket();
        loadMarketDetailData();
        init();
        EventBus.getDefault().removeStickyEvent(showMarketDetail);
    }

    /**
     * Runs on a background thread. After the streamer reconnects it subscribes again to quotes for
     * the current index. The event stays sticky, so this also runs at every later onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect event) {
        if (marketAbbr != null) {
            marketStreamerServices.subscribeQuoteMessage(tradeObjectsService.getGeneralIndex(marketAbbr));
        }
    }
}
