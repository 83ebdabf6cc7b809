/*
 * Callback contract for trade loading: end the loading state, clear list items and add a batch of
 * trades.
 */
package com.soltevia.ui.trades;

import com.soltevia.datasource.trades.Trade;

import java.util.ArrayList;

public interface TradeReceiver {
    void stopLoading();

    void removeListItems();

    void addRowWithTradeObject(ArrayList<Trade> tradesList);
}
