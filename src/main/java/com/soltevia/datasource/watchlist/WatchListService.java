/*
 * Keeps the app's watch lists in one map. Each market gets one non-editable list, keyed and
 * identified by its market abbreviation. The user's own lists come from the server and are keyed
 * by their ids. It also remembers which list each view mode shows and persists that mapping
 * through SharedPreferencesUtils. Changes go to WatchListLoaderService for the server and are
 * announced as sticky EventBus events. load must run before getViewWatchList, since load builds
 * the map that lookup depends on.
 */
package com.soltevia.datasource.watchlist;

import com.soltevia.datasource.core_data.MarketInformation;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.utils.ErrorHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class WatchListService {
    private final TradeObjectsService tradeObjectsService;
    private final MultiMarketService multiMarketService;
    private final WatchListLoaderService watchListLoaderService;
    private final UserTrackingService userTrackingService;
    private UserService userService;

    /**
     * Maps a view mode to the id of the watch list it shows. An id may point to a list that no
     * longer exists, and getViewWatchList repairs that on read.
     */
    private Map<String, String> viewsWithWatchList = new LinkedHashMap<>();

    private ArrayList<WatchList> userDefinedWatchLists = new ArrayList<>();

    public Map<String, WatchList> watchListMap = new LinkedHashMap<>();


    public WatchListService(
            TradeObjectsService tradeObjectsService,
            MultiMarketService multiMarketService,
            WatchListLoaderService watchListLoaderService, UserTrackingService userTrackingService, UserService userService) {
        this.tradeObjectsService = tradeObjectsService;
        this.multiMarketService = multiMarketService;
        this.watchListLoaderService = watchListLoaderService;
        this.userTrackingService = userTrackingService;
        this.userService = userService;
    }

    private void initPredefinedWatchLists() {
        watchListMap.clear();
        for (MarketInformation marketInformation : multiMarketService.marketInformationMap.values()) {
            WatchList watchList = new WatchList(marketInformation.shortName);
            // The predefined lists are rebuilt from scratch on each call. Objects.requireNonNull
            // throws if a market has no entry in tradeObjectMarketWatchMap.
            List<TradeObject> tradeObjects = Objects.requireNonNull(tradeObjectsService.tradeObjectMarketWatchMap.get(marketInformation.marketAbbreviation));
            for (TradeObject tradeObject : tradeObjects) {
                // The USA watch list only holds the Dow 30 companies
                if (marketInformation.marketAbbreviation.equals("USA") && !tradeObject.isDow30TradeObject()) {
                    continue;
                }
                watchList.getTradeObjectsList().add(tradeObject);
            }
            watchList.setEdit(false);
            // Using the market abbreviation as the id makes the map key and getId agree. View
            // mappings and lookups therefore treat predefined and user lists the same way.
            watchList.setId(marketInformation.marketAbbreviation);
            watchListMap.put(marketInformation.marketAbbreviation, watchList);
        }
    }

    public void saveWatchList(WatchList watchList) {
        watchListLoaderService.replace(watchList, ErrorHelper::failToLoadData);
        SharedPreferencesUtils.saveViewsWatchListsMap(viewsWithWatchList);
        EventBus.getDefault().postSticky(new UpdateWatchList());
    }

    public void addNewWatchList(WatchList watchList) {
        userDefinedWatchLists.add(watchList);
        watchListMap.put(watchList.getId(), watchList);

        watchListLoaderService.replace(watchList, ErrorHelper::failToLoadData);
        EventBus.getDefault().postSticky(new OnNewWatchList(watchList));
    }

    public void load() {
        initPredefinedWatchLists();
        viewsWithWatchList = SharedPreferencesUtils.getViewsWatchListMap();
        userDefinedWatchLists.clear();
        // Free users get only the predefined lists. If the server load fails, the error is
        // reported and the method returns before posting UpdateWatchList, leaving only predefined
        // lists in the map.
        if (userService.userType != UserType.FREE) {
            List<WatchList> loadedWatchLists = watchListLoaderService.load();
            if (loadedWatchLists == null) {
                ErrorHelper.failToLoadData(new RuntimeException("Failed To Load WatchLists"));
                return;
            }
            for (WatchList watchList : loadedWatchLists) {
                watchListMap.put(watchList.getId(), watchList);
            }
            userDefinedWatchLists.addAll(loadedWatchLists);
        }
        EventBus.getDefault().postSticky(new UpdateWatchList());
    }

    public void deleteWatchList(WatchList watchList) {
        // remove relies on WatchList.equals, so it drops the first user list with the same name.
        userDefinedWatchLists.remove(watchList);
        watchListMap.remove(watchList.getId());
        // Removing from the values view drops one entry mapped to this id. Any view still mapped
        // to it falls back to the default market list in getViewWatchList.
        viewsWithWatchList.values().remove(watchList.getId());
        watchListLoaderService.delete(watchList, ErrorHelper::failToLoadData);
        EventBus.getDefault().postSticky(new UpdateWatchList());
    }

    /**
     * Compares names: WatchList.equals is by name.
     */
    public boolean nameIsExist(WatchList watchList) {
        return watchListMap.containsValue(watchList);
    }

    public void deleteAllWatchList() {
        userTrackingService.execute("watchlist-service", "delete-all-watchlist", null);
        // Iterates over a copy because deleteWatchList removes from userDefinedWatchLists;
        // iterating the live list would throw ConcurrentModificationException.
        for (WatchList watchList : new ArrayList<>(userDefinedWatchLists)) {
            deleteWatchList(watchList);
        }
        userDefinedWatchLists.clear();
    }

    public ArrayList<WatchList> getUserDefinedWatchLists() {
        return userDefinedWatchLists;
    }

    public WatchList getViewWatchList(String viewMode) {
        // Fall back to the default market's watch list when the view has none
        if (!watchListMap.containsKey(viewsWithWatchList.get(viewMode))) {
            // Example: the view was never mapped, or its stored id is a deleted list's UUID.
            // Either way containsKey is false, so the view is rebound to the default market's list
            // and saved. requireNonNull throws if that market has no list.
            setViewWatchList(viewMode, Objects.requireNonNull(watchListMap.get(multiMarketService.getDefaultMarketAbbr())));
        }
        return watchListMap.get(viewsWithWatchList.get(viewMode));
    }

    public void setViewWatchList(String viewMode, WatchList watchList) {
        viewsWithWatchList.put(viewMode, watchList.getId());
        SharedPreferencesUtils.saveViewsWatchListsMap(viewsWithWatchList);
    }

    public WatchList getWatchListByMarketAbbr(String marketAbbr) {
        return watchListMap.get(marketAbbr);
    }

    public static class UpdateWatchList {
    }

    public static class OnNewWatchList {
        public final WatchList watchList;

        public OnNewWatchList(WatchList watchList) {
            this.watchList = watchList;
        }
    }

}
