/*
 * Shows net liquidity for the general index of a market chosen per view, rather than for a
 * company. The market for each view is kept in multiMarketService under a view key. Three paths
 * each end in viewData: attaching to the window, picking a market in the combo box, and a matching
 * index quote event. viewData also subscribes the index to the quote streamer and sets the title.
 * The picker is filled with Arabic market names during init, and it is shown or hidden when the
 * drawer items reload.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.ExtendedComboBoxImage;
import com.soltevia.ui.market_details.MarketDetailsEvents;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketNetLiqView extends NetLiqView {
    /**
     * Only the (Context, ViewsSettingsListItem) constructor sets this; without it getViewId gives
     * the class name.
     */
    private ViewsSettingsListItem companyDetailsListItem;

    @BindView(R.id.net_liq_expand_market_image)
    ExtendedComboBoxImage selectMarket;

    @BindView(R.id.layout_company_net_liquidity_company_name_label)
    TextView titleLabel;

    public MarketNetLiqView(Context context, ViewsSettingsListItem companyDetailsListItem) {
        super(context);
        this.companyDetailsListItem = companyDetailsListItem;
    }

    public MarketNetLiqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketNetLiqView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Key under which multiMarketService stores this view's market: the list item's id, or else
     * the class name, which is the same string for every instance built through the other two
     * constructors.
     */
    private String getViewId() {
        return companyDetailsListItem != null ? companyDetailsListItem.id : MarketNetLiqView.class.getSimpleName();
    }

    public String getMarketAbbr() {
        return multiMarketService.getMarketForView(getViewId());
    }

    @Override
    protected void init() {
        super.init();

        showSelectMarketIcon();
    }

    /**
     * Redraws the index of this view's saved market on each attach; as in CompanyNetLiqView, the
     * image is shown only for a Company, and an index is not one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        hideSelectCompanyMask();
        setImageVisibility(INVISIBLE);
        viewData(tradeObjectsService.getGeneralIndex(getMarketAbbr()));
    }

    @OnClick(value = {R.id.net_liq_expand_market_image, R.id.layout_company_net_liquidity_company_name_label})
    public void onSelectMarket() {
        // Requires the view's context to be a FragmentActivity; any other context makes this cast
        // throw.
        selectMarket.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    public void showSelectMarketIcon() {
        selectMarket.setVisibility(VISIBLE);
        titleLabel.setVisibility(VISIBLE);
        selectMarket.setArrayList(multiMarketService.getArabicMarketsNames());
        selectMarket.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> adapter, View item, int position, Object arabicMarketName, long id) {
                String marketId = multiMarketService.getMarketIdFromArabicName((String) arabicMarketName);
                multiMarketService.setViewMarketAbbreviation(getViewId(),
                        multiMarketService.marketInformationByIdMap.get(marketId).marketAbbreviation);
                // viewData below replaces this text with the index's formatted name.
                titleLabel.setText((String) arabicMarketName);
                viewData(tradeObjectsService.getGeneralIndex(getMarketAbbr()));
            }
        });
    }

    @Override
    public void viewData(TradeObject tradeObject) {
        super.viewData(tradeObject);

        // Runs on every call, including repeat calls for the same object, so each redraw
        // subscribes the object to quote messages again.
        marketStreamerServices.subscribeQuoteMessage(tradeObject);
        titleLabel.setText(tradeObject.getFormattedCompanyName());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetLiqUpdate(MarketDetailsEvents.UpdateGeneralIndexQuoteData event) {
        // Only updates for the market currently saved for this view are drawn; a market change
        // through the picker changes which events pass.
        String marketAbbr = event.tradeObject.getMarketAbbr();
        if (!marketAbbr.equals(getMarketAbbr()))
            return;

        viewData(event.tradeObject);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriptionEvent(NavigationDrawerEvents.ReloadDrawerItemsEvent event) {
        // Only the picker arrow is hidden; the title label stays visible and still opens the
        // picker on click.
        if (multiMarketService.hasMultiMarkets()) {
            selectMarket.setVisibility(VISIBLE);
        } else {
            selectMarket.setVisibility(GONE);
        }
    }

}
