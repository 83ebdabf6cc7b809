/*
 * Keeps the trade list for one company's trades screen. Live trades that arrive before
 * stopLoading() are held in onHoldTrades without filtering. After stopLoading(), each new trade
 * that passes the optional filter is put at index 0, so the list runs newest first. A loaded batch
 * goes in through addRowWithTradeObject, which reorders the batch when a filter is set.
 */
package com.soltevia.ui.trades;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.trades.TradeEvents;

import java.util.ArrayList;

public class CompanyTradesFragmentViewModel extends ViewModel {
    protected boolean startRealTime = false;
    protected TradeObject tradeObject;
    protected ArrayList<Trade> tradesList = new ArrayList<>();
    protected ArrayList<Trade> onHoldTrades = new ArrayList<>();
    protected TradesFilter tradesFilter;

    public CompanyTradesFragmentViewModel() {

    }

    /**
     * Before stopLoading() the filter is not checked, so every buffered trade is later moved into
     * the list.
     */
    public void addingNewTrade(TradeEvents.NewTradeEvent newTradeEvent) {
        if (!startRealTime) {
            onHoldTrades.add(newTradeEvent.trade);
        } else {
            if (tradesFilter != null) {
                if (tradesFilter.applyFilter(newTradeEvent.trade)) {
                    // Index 0 keeps the newest live trade at the top.
                    tradesList.add(0, newTradeEvent.trade);
                }
            } else {
                tradesList.add(0, newTradeEvent.trade);
            }
        }
    }

    /**
     * With no filter the batch is appended in its given order. With a filter the list is cleared
     * and only the passing trades of the batch remain, in reverse order: [a, b, c], all passing,
     * gives [c, b, a].
     */
    public void addRowWithTradeObject(ArrayList<Trade> newList) {
        tradesList.addAll(newList);
        if (tradesFilter != null) {
            tradesList.clear();
            for (Trade tr : newList) {
                if (tradesFilter.applyFilter(tr)) {
                    tradesList.add(0, tr);
                }
            }
        }
    }

    public void setTradesFilter(TradesFilter tradesFilter) {
        this.tradesFilter = tradesFilter;
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    /**
     * After this, addingNewTrade() inserts directly. Held trades are put on top, newest first,
     * without passing the filter. Clearing them stops a later call from appending them twice.
     */
    public void stopLoading() {
        startRealTime = true;
        // move trades buffered while loading into the list
        for (Trade heldTrade : onHoldTrades)
            tradesList.add(0, heldTrade);
        onHoldTrades.clear();
    }
}
