/*
 * Builds the market mini-view settings lists and loads the user's saved selection through
 * SharedPreferencesUtils, leaving out views tied to a login the user lacks. availableViews is the
 * base for defaultViews and getTagFromTitle, so their results change with the current login
 * states. loadSelectedSavedViews starts from the saved list, or from the defaults when nothing is
 * saved. On the first qualifying UAE session it prepends four views bound to the other UAE market,
 * then writes the result back.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.derayah.DerayahService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketMiniViewsService {

    private DerayahService derayahService;
    private ZagService zagService;
    private MultiMarketService multiMarketService;

    public MarketMiniViewsService(DerayahService derayahService, ZagService zagService, MultiMarketService multiMarketService) {
        this.derayahService = derayahService;
        this.zagService = zagService;
        this.multiMarketService = multiMarketService;
    }


    /**
     * Walks MarketMiniViewTag in declaration order, and the LinkedHashMap keeps that order for the
     * settings list; a new map is built on each call.
     */
    public Map<MiniViewTag, ViewsSettingsListItem> availableViews() {
        Map<MiniViewTag, ViewsSettingsListItem> out = new LinkedHashMap<>();

        /*
         Hide options from settings that are only available for logged in users
         */
        for (MarketMiniViewTag tag : MarketMiniViewTag.values()) {

            // The derayah, zag and virtual_trading views appear only while their matching service
            // or flag reports a login.
            if (tag.equals(MarketMiniViewTag.derayah) && !derayahService.isLoggedIn()) {
                continue;
            }

            if (tag.equals(MarketMiniViewTag.zag) && !zagService.isLoggedIn()) {
                continue;
            }

            if (tag.equals(MarketMiniViewTag.virtual_trading) && !SharedPreferencesUtils.isVTLoggedIn()) {
                continue;
            }

            out.put(tag, new ViewsSettingsListItem(tag.tagAsString()));
        }

        return out;
    }

    public Map<MiniViewTag, ViewsSettingsListItem> defaultViews() {

        // availableViews returns a fresh map, so removing the notification view here changes no
        // other caller's map.
        Map<MiniViewTag, ViewsSettingsListItem> map = availableViews();
        map.remove(MarketMiniViewTag.notification);

        return map;
    }

    /**
     * Returns the tag of the first available view whose title equals title. Titles of views hidden
     * by login state are not matched, and no match throws IllegalArgumentException carrying the
     * title.
     */
    public MiniViewTag getTagFromTitle(String title) {
        for (ViewsSettingsListItem item : availableViews().values()) {
            if (item.getTitle().equals(title)) {
                return MarketMiniViewTag.fromString(item.tag);

            }
        }
        throw new IllegalArgumentException(title);
    }

    public void saveSettingsWithWatchList(List<ViewsSettingsListItem> views) {
        SharedPreferencesUtils.setMarketMiniViews(views);
    }


    public List<ViewsSettingsListItem> loadSelectedSavedViews() {
        List<ViewsSettingsListItem> uaeViews = new ArrayList<>();
        // The first-time flag is cleared before the views are built, so the UAE views are
        // prepended in only one call while the stored flag stays false.
        if (isUAEFirstLogin()) {
            SharedPreferencesUtils.setFirstTimeUAE(false);
            uaeViews = addUAEViews();
        }

        List<ViewsSettingsListItem> views = SharedPreferencesUtils.getMarketMiniViews();
        // With nothing saved, the defaults (every available view except notification) become the
        // starting list.
        if (views == null) {
            views = new ArrayList<>(defaultViews().values());
        }

        // Each UAE view goes to index 0, which reverses the order from addUAEViews:
        // [net_liquidity, market_movers, mini_chart, general_index] ends up as general_index,
        // mini_chart, market_movers, net_liquidity ahead of the saved views.
        for (ViewsSettingsListItem item : uaeViews) {
            views.add(0, item);
        }

        // Writing the list back stores the prepended views, so later loads read them from storage.
        saveSettingsWithWatchList(views);
        return views;

    }


    /**
     * True only when the default market is DFM or ADX, the first-time UAE flag is still set and
     * exactly two markets are loaded in marketInformationMap.
     */
    public boolean isUAEFirstLogin() {
        return
                (multiMarketService.getDefaultMarketAbbr().equals("DFM") ||
                        multiMarketService.getDefaultMarketAbbr().equals("ADX"))
                        && SharedPreferencesUtils.firstTimeUAE()
                        && multiMarketService.marketInformationMap.size() == 2;
    }

    /**
     * Creates index, movers, chart and net-liquidity views and binds each view id to the UAE
     * market that is not the default: ADX when the default is DFM, otherwise DFM.
     */
    private List<ViewsSettingsListItem> addUAEViews() {

        ViewsSettingsListItem indexView = new ViewsSettingsListItem(MarketMiniViewTag.general_index.tagAsString());
        ViewsSettingsListItem marketMoverView = new ViewsSettingsListItem(MarketMiniViewTag.market_movers.tagAsString());
        ViewsSettingsListItem chartView = new ViewsSettingsListItem(MarketMiniViewTag.mini_chart.tagAsString());
        ViewsSettingsListItem valueTraded = new ViewsSettingsListItem(MarketMiniViewTag.net_liquidity.tagAsString());

        // the added views show the other UAE market
        if (multiMarketService.getDefaultMarketAbbr().equals("DFM")) {
            multiMarketService.setViewMarketAbbreviation(indexView.id, "ADX");
            multiMarketService.setViewMarketAbbreviation(marketMoverView.id, "ADX");
            multiMarketService.setViewMarketAbbreviation(chartView.id, "ADX");
            multiMarketService.setViewMarketAbbreviation(valueTraded.id, "ADX");
        } else {
            multiMarketService.setViewMarketAbbreviation(indexView.id, "DFM");
            multiMarketService.setViewMarketAbbreviation(marketMoverView.id, "DFM");
            multiMarketService.setViewMarketAbbreviation(chartView.id, "DFM");
            multiMarketService.setViewMarketAbbreviation(valueTraded.id, "DFM");

        }

        List<ViewsSettingsListItem> uaeViews = new ArrayList<>();
        uaeViews.add(valueTraded);
        uaeViews.add(marketMoverView);
        uaeViews.add(chartView);
        uaeViews.add(indexView);


        return uaeViews;

    }

}
