/*
 * Hosts the buy and sell order forms in one container and shows a live quote header for the
 * selected company above them. A sticky ShowVtFragment event opens it and sets the trade object,
 * side and edit mode. Afterwards the title-bar search changes the company and the side slider
 * switches between buy and sell; each posts a fresh sticky request event before replacing the
 * child form. Quote updates and streamer reconnects arrive through the event bus, which the
 * fragment joins in onStart and leaves in onStop.
 */
package com.soltevia.ui.virtual_trading;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.virtual_trading.TradingCurrency;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.HorizontalSliderView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VTBuySellContainerFragment extends BaseFragment {

    @BindView(R.id.vt_buy_sell_company_price)
    MyTextView companyPriceLabel;
    @BindView(R.id.vt_buy_sell_company_ask_price)
    MyTextView companyAsk;
    @BindView(R.id.vt_buy_sell_company_bid_price)
    MyTextView companyBid;
    @BindView(R.id.vt_buy_sell_company_ask_volume)
    MyTextView companyAskVolume;
    @BindView(R.id.vt_buy_sell_company_bid_volume)
    MyTextView companyBidVolume;
    @BindView(R.id.vt_buy_sell_company_arrow)
    ImageView companyArrow;
    @BindView(R.id.vt_buy_sell_company_p_change)
    MyTextView companyPChange;

    @BindView(R.id.vt_buy_sell_fragment_container)
    ViewGroup containerLayout;
    @BindView(R.id.vt_buy_sell_title_bar)
    TitleBar titleBar;
    @BindView(R.id.vt_buy_sell_combo_box)
    HorizontalSliderView buySellSliderView;
    @BindView(R.id.vt_buy_sell_combo_box_layout)
    ViewGroup buySellComboBoxContainer;

    @BindColor(R.color.red_color)
    int redColor;
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.derayah_buy_screen_background)
    int buyBackgroundColor;
    @BindColor(R.color.derayah_sell_background_color)
    int sellBackgroundColor;
    @BindDrawable(R.drawable.zag_sell_background)
    Drawable sellBackgroundDrawable;
    @BindDrawable(R.drawable.zag_buy_background)
    Drawable buyBackgroundDrawable;

    /**
     * Company currently shown; it is null until the first ShowVtFragment event or search pick, and
     * viewTradeObject needs it to be a Company.
     */
    private TradeObject tradeObject;
    /**
     * While true, the side slider is disabled and switching side does not open a new form.
     */
    private boolean editMode;
    private VTOrderSide vtOrderType;
    /**
     * Last handled open event, compared by identity so that a redelivered sticky copy only
     * refreshes the header.
     */
    private ShowVtFragment shownVtFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here in onCreate, ahead of onCreateView, which reads the service fields.
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vt_buy_sell_layout_fragment, container, false);
        ButterKnife.bind(this, view);

        // The search list holds the companies of the market tied to the account currency; it is
        // copied so the later addAll leaves the service map's list unchanged.
        String marketAbbr = virtualTradingService.getVTAccount().getCurrency().getMarketAbbrFromCurrency();
        ArrayList<TradeObject> companies = new ArrayList<>(tradeObjectsService.marketsCompanyMap.get(marketAbbr));

        // An AED account can also search the DFM companies, which are appended after its own
        // market's list.
        if (virtualTradingService.getVTAccount().getCurrency() == TradingCurrency.AED) {
            companies.addAll(tradeObjectsService.marketsCompanyMap.get("DFM"));
        }

        titleBar.setCompaniesList(companies);
        // Picking a company subscribes to its quotes, redraws the header and opens an empty form
        // for the current side; before any side is chosen vtOrderType is null, so this falls
        // through to buy.
        titleBar.getSearchView().setOnItemClickListener((adapterView, currentRow, position, l, item) -> {
            tradeObject = (TradeObject) item;
            marketStreamerServices.subscribeQuoteMessage(tradeObject);
            viewTradeObject();
            if (vtOrderType == VTOrderSide.SELL)
                showSellFragment();
            else
                showBuyFragment();
        });

        buySellSliderView.setArrayList(Arrays.asList(VTOrderSide.values()));
        // Switching side recolors the slider background and, outside edit mode, replaces the
        // current form with a new one for the chosen side.
        buySellSliderView.setOnItemSelected((index, item) -> {
            vtOrderType = (VTOrderSide) item;

            if (item.equals(VTOrderSide.BUY))
                onBuy();
            else onSell();
        });

        // Closing posts a sticky request so the chart redraws its order and position lines.
        titleBar.setOnCloseClickListener(v
                -> EventBus.getDefault().postSticky(new ChartFragment.RefreshOrdersAndPositionsLines()));

        return view;
    }

    private void showBuyFragment() {
        // The request is posted sticky before the transaction is committed, so the new fragment
        // still receives it when it later registers in onStart.
        EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent(
                new VTOrder(VTOrderSide.BUY, tradeObject), false));

        replaceFragment(new VTBuyRequestFragment());
    }

    private void showSellFragment() {
        EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(
                new VTOrder(VTOrderSide.SELL, tradeObject), false));

        replaceFragment(new VTSellRequestFragment());
    }

    private void onSell() {
        // The background follows the side even in edit mode; only the form swap is skipped.
        buySellComboBoxContainer.setBackgroundColor(sellBackgroundColor);

        if (editMode)
            return;

        showSellFragment();
    }

    private void onBuy() {
        buySellComboBoxContainer.setBackgroundColor(buyBackgroundColor);

        if (editMode)
            return;

        showBuyFragment();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showVtFragment(ShowVtFragment showVtFragment) {
        // A repeated delivery of the same event, as on re-registration after onStop, only redraws
        // the header with the latest quote.
        if (showVtFragment == shownVtFragment) {
            viewTradeObject();
            return;
        }
        shownVtFragment = showVtFragment;
        editMode = showVtFragment.editMode;
        tradeObject = showVtFragment.tradeObject;
        // Subscribing to quotes lets later quote-update events for this company keep the header
        // current.
        marketStreamerServices.subscribeQuoteMessage(showVtFragment.tradeObject);
        vtOrderType = showVtFragment.vtOrderType;
        replaceFragment(showVtFragment.vtAbstractBuySellFragment);
        viewTradeObject();
        // The slider selection, its background and its enabled state are set to match the event,
        // so in edit mode the side cannot be changed.
        buySellSliderView.setSelectIndexByItem(vtOrderType);
        buySellComboBoxContainer.setBackgroundColor(vtOrderType == VTOrderSide.BUY ? buyBackgroundColor : sellBackgroundColor);
        buySellSliderView.setEnabled(!editMode);
    }

    /**
     * Runs on a background thread after the streamer reconnects and restores the quote
     * subscription; it does nothing if no company has been chosen yet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        if (tradeObject != null)
            marketStreamerServices.subscribeQuoteMessage(tradeObject);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTradeObjectData(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateTradeObjectWithQuoteDataEvent) {
        // equals is called on the event's object, so when tradeObject is null the update is simply
        // ignored.
        boolean equalsTradeObject = updateTradeObjectWithQuoteDataEvent.tradeObject.equals(tradeObject);

        if (!equalsTradeObject)
            return;

        viewTradeObject();
    }

    @OnClick(R.id.vt_buy_sell_chart_icon)
    public void onChartIconClicked() {
        // Opens the chart for this company with the watch list of its market; both events are
        // sticky, so the chart fragment receives them once it is shown.
        WatchList watchList =
                watchListService.getWatchListByMarketAbbr(tradeObject.getMarketAbbr());
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartFragment()));
        EventBus.getDefault().postSticky(new ChartFragment.ChartFragmentEvent(watchList, tradeObject));
    }

    private void viewTradeObject() {
        // Ask, bid and their volumes need the Company cast, so any other TradeObject subtype fails
        // here.
        companyAsk.setText(((Company) tradeObject).getAsk());
        companyBid.setText(((Company) tradeObject).getBid());
        companyAskVolume.setText(((Company) tradeObject).getAskVolume());
        companyBidVolume.setText(((Company) tradeObject).getBidVolume());

        companyPriceLabel.setText(tradeObject.getLastTradePrice());
        // Appends a percent sign to the change, so 2.5 becomes 2.5%.
        companyPChange.setText(String.format("%s%%", tradeObject.getChangePercentage()));

        // Only a negative change turns red with a down arrow; zero counts as a rise, so -0.4 shows
        // red and 0.0 shows green.
        if (tradeObject.getDoubleValueChangePercentage() < 0) {
            companyArrow.setImageResource(R.drawable.img_arrow_down);
            companyPriceLabel.setTextColor(redColor);
            companyPChange.setTextColor(redColor);
        } else {
            companyArrow.setImageResource(R.drawable.img_arrow_up);
            companyPriceLabel.setTextColor(greenColor);
            companyPChange.setTextColor(greenColor);
        }

        titleBar.setTitle(tradeObject.getFormattedCompanyName() + " - " + tradeObject.getSymbolFormatted());
        // In edit mode the search stays hidden but keeps its space.
        titleBar.getSearchView().setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
    }

    private void replaceFragment(VTAbstractBuySellFragment fragment) {
        // Replaces whatever form occupies the container; commit schedules the change rather than
        // running it immediately.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.vt_buy_sell_fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Immutable request that opens this container with a ready form fragment, the company, the
     * side and the edit flag.
     */
    public static class ShowVtFragment {
        public final VTAbstractBuySellFragment vtAbstractBuySellFragment;
        public final TradeObject tradeObject;
        public final VTOrderSide vtOrderType;
        public final boolean editMode;

        public ShowVtFragment(VTAbstractBuySellFragment vtAbstractBuySellFragment, TradeObject tradeObject, VTOrderSide vtOrderType, boolean editMode) {
            this.vtAbstractBuySellFragment = vtAbstractBuySellFragment;
            this.tradeObject = tradeObject;
            this.vtOrderType = vtOrderType;
            this.editMode = editMode;
        }

    }
}
