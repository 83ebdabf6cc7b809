/*
 * Holds the market-scope rows for the fragment and decides which rows to keep, based on the
 * filter, the watch list and whether real-time mode has started. Downloaded history goes through
 * addRowWithTradeObject. Live updates go through addNewMarketScopeObject, which holds them in
 * onHoldTrades until addHoldingTrades moves them in front of the history.
 */
package com.soltevia.ui.market_scope;

import androidx.lifecycle.ViewModel;

import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MarketScopeService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.market_scope.MarketScopeObject;
import com.soltevia.datasource.watchlist.WatchList;

import java.util.ArrayList;

public class MarketScopeFragmentViewModel extends ViewModel {

    /**
     * Null means no filter is set.
     */
    protected MarketScopeFilter filter;

    public MarketScopeService marketScopeService;
    public TradeObjectsService tradeObjectsService;

    protected ArrayList<MarketScopeObject> marketScopeObjects;

    /**
     * False while history loads; live rows are held instead of shown.
     */
    protected boolean startRealTime = false;

    /**
     * Newest first, because each live row is inserted at index 0.
     */
    protected ArrayList<MarketScopeObject> onHoldTrades;

    private WatchList watchList;


    public MarketScopeFragmentViewModel() {
        // The service fields are assigned nowhere in this class; TcServices.inject runs before any
        // method reads them.
        TcServices.inject(this);

        marketScopeObjects = new ArrayList<>();
        onHoldTrades = new ArrayList<>();
    }

    public void addRowWithTradeObject(ArrayList<MarketScopeObject> marketScopeObjects) {

        // With a filter, a row must pass it, resolve to a known trade object and belong to the
        // watch list. Each kept row is inserted at index 0, so input [a, b, c] lands as [c, b, a]
        // ahead of existing rows. Each row's type must have an entry in marketScopeMessageHashMap.
        if (filter != null) {
            for (MarketScopeObject marketScopeObject : marketScopeObjects) {
                if (!filter.applyFilter(marketScopeObject,
                        marketScopeService.marketScopeMessageHashMap.get(marketScopeObject.getType()).getMessage())) continue;

                String symbol = marketScopeObject.getSymbol();
                TradeObject tradeObject = tradeObjectsService.getTradeObject(symbol);
                if (tradeObject == null) continue;

                if (!getWatchList().getTradeObjectsList().contains(tradeObject)) continue;

                this.marketScopeObjects.add(0, marketScopeObject);
            }
        } else {
            // Without a filter, rows are appended in input order after the watch list check in
            // filterMarketScopeList.
            this.marketScopeObjects.addAll(filterMarketScopeList(marketScopeObjects));
        }
    }

    public void addNewMarketScopeObject(MarketScopeObject marketScopeObject) {

        String symbol = marketScopeObject.getSymbol();
        TradeObject tradeObject = tradeObjectsService.getTradeObject(symbol);

        if (tradeObject == null) return;

        // In real-time mode, a row with a filter set needs only to pass the filter; with no
        // filter, it must be in the watch list.
        if (startRealTime) {
            if (filter != null) {

                if (filter.applyFilter(marketScopeObject,
                        marketScopeService.marketScopeMessageHashMap.get(marketScopeObject.getType()).getMessage())) {
                    marketScopeObjects.add(0, marketScopeObject);
                }
            } else {
                if (getWatchList().getTradeObjectsList().contains(tradeObject)) {
                    marketScopeObjects.add(0, marketScopeObject);
                }
            }
        } else {
            // Before real-time mode, rows in the watch list are held; the filter is not checked
            // here, and addHoldingTrades does not check it either.
            if (getWatchList().getTradeObjectsList().contains(tradeObject)) {
                onHoldTrades.add(0, marketScopeObject);
            }
        }
    }

    public void setFilter(MarketScopeFilter filter) {
        this.filter = filter;
    }


    public void addHoldingTrades() {

        startRealTime = true;

        // Held rows go to the front, newest first. filterMarketScopeList may return onHoldTrades
        // itself, so the clear must follow addAll, which has already copied it.
        marketScopeObjects.addAll( 0, filterMarketScopeList( onHoldTrades ) );
        onHoldTrades.clear();
    }

    private ArrayList<MarketScopeObject> filterMarketScopeList(ArrayList<MarketScopeObject> marketScopeObjects) {

        // A missing or non-editable watch list passes every row through and returns the same list
        // instance.
        if ( getWatchList() == null || !getWatchList().editable() ) return marketScopeObjects;

        ArrayList<MarketScopeObject> result = new ArrayList<>();

        for( MarketScopeObject marketScopeObject : marketScopeObjects ) {

            String symbol = marketScopeObject.getSymbol();
            TradeObject tradeObject = tradeObjectsService.getTradeObject(symbol);
            if (tradeObject == null) continue;

            if (getWatchList().getTradeObjectsList().contains(tradeObject)) {
                result.add(marketScopeObject);
            }

        }
        return result;
    }

    public WatchList getWatchList() {
        return watchList;
    }

    public void setWatchList(WatchList watchList) {
        this.watchList = watchList;
    }

}
