/*
 * Extends MiniChartView with a market choice for each view. The view's settings item id is the key
 * under which multiMarketService stores which market this view shows, and getMarketAbbr reads that
 * choice back. The chart displays the general index of that market from tradeObjectsService.
 * Choosing a market from the combo-box image rewrites the stored abbreviation and reloads both the
 * chart and the title. Sticky EventBus handlers on the main thread accept chart data and market
 * summaries only when they belong to the current index or market, and they show or hide the market
 * header depending on whether multiple markets exist.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.ChartReceiverEvent;
import com.soltevia.datasource.core_data.MarketSummeryService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.ExtendedComboBoxImage;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * this class is operate like the father class {@link MiniChartView} but it also knows how to (management logic) deal with multi-market (if the user has multi-markets).
 */
public class MarketMiniChartView extends MiniChartView {
    /**
     * Supplies the id that keys this view's market selection; the AttributeSet constructors never
     * set it, so market lookups need the first constructor.
     */
    private ViewsSettingsListItem companyDetailsListItem;
    @BindView(R.id.select_market_image)
    ExtendedComboBoxImage imageView;
    @BindView(R.id.header_container)
    ViewGroup selectMarketHeaderContainer;
    @BindView(R.id.market_selected_market_title)
    MyTextView selectedMarketTitle;

    /**
     * The item is stored before showSelectMarketIcon and getMarketAbbr run, because both reach
     * getViewId.
     */
    public MarketMiniChartView(Context context, ViewsSettingsListItem companyDetailsListItem) {
        super(context);
        this.companyDetailsListItem = companyDetailsListItem;
        showSelectMarketIcon();
        TradeObject generalIndex = tradeObjectsService.getGeneralIndex(getMarketAbbr());
        initChartWithData(generalIndex);
        selectedMarketTitle.setText(generalIndex.getFormattedCompanyName());
    }

    public MarketMiniChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketMiniChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Injection and binding happen here: the layout is inflated with this view as its parent, and
     * ButterKnife then fills the combo-box image, header and title fields and wires their clicks.
     */
    @Override
    protected void init() {
        TcServices.inject(this);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_market_mini_chart, this);
        ButterKnife.bind(this, rootView);
    }

    @OnClick({R.id.select_market_image, R.id.market_selected_market_title})
    public void onSelectMarket() {
        // Assumes the view's context is a FragmentActivity; any other host context fails the cast.
        imageView.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    /**
     * shows the select market image and handles the market chosen from it
     */
    public void showSelectMarketIcon() {
        imageView.setVisibility(View.VISIBLE);
        imageView.setArrayList(multiMarketService.getArabicMarketsNames());
        imageView.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> adapterView, View view, int i, Object object, long l) {

                String arabicName = (String) object;

                // The chosen Arabic name maps to a market id and then to that market's
                // abbreviation, which is stored for this view, so the getMarketAbbr call that
                // follows already returns the new market.
                String selectedMarketId = multiMarketService.getMarketIdFromArabicName(arabicName);
                multiMarketService.setViewMarketAbbreviation(getViewId(), multiMarketService.marketInformationByIdMap.get(selectedMarketId).marketAbbreviation);
                TradeObject generalIndex = tradeObjectsService.getGeneralIndex(getMarketAbbr());
                initChartWithData(generalIndex);
                selectedMarketTitle.setText(generalIndex.getFormattedCompanyName());
            }
        });
    }

    private String getViewId() {
        return companyDetailsListItem.id;
    }

    public String getMarketAbbr() {
        return multiMarketService.getMarketForView(getViewId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateExtractedData(ChartReceiverEvent.UpdateExtractedData updateExtractedDataEvent) {
        // Data events for other trade objects are ignored; the comparison uses the general index
        // of whichever market is selected when the event arrives.
        if (tradeObjectsService.getGeneralIndex(getMarketAbbr()).equals(updateExtractedDataEvent.tradeObject)) {
            chartDataReceiver.updateChartWithData(updateExtractedDataEvent.extractedData);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(ChartReceiverEvent.UpdateData updateDataEvent) {
        if (tradeObjectsService.getGeneralIndex(getMarketAbbr()).equals(updateDataEvent.tradeObject)) {
            if (chartDataReceiver != null)
                chartDataReceiver.updateChartWithData(updateDataEvent.data);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSummeryUpdate(MarketSummeryService.UpdateMarketSummaryEvent event) {
        // Summaries for other markets are ignored; for this market, the gaining flag picks the
        // chart color.
        if (!event.marketSummary.getMarketAbbreviation().equals(getMarketAbbr()))
            return;
        setChartColor(event.marketSummary.isGaining());
    }

    /**
     * shows / hides the select market header depending on whether the user has multiple markets.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriptionEvent(NavigationDrawerEvents.ReloadDrawerItemsEvent stateChangeEvent) {
        selectMarketHeaderContainer.setVisibility(multiMarketService.hasMultiMarkets() ? View.VISIBLE : View.GONE);
    }
}
