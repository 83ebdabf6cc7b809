/*
 * Groups one instrument's trades by price into NetLiqObject rows holding buy and sell volume,
 * amount, contract count, net amount and a bar colour. fillData takes the history and addNewTrade
 * takes live trades. Live trades are held in onHoldTrades until startRealTime is set, so they are
 * merged after the history. Rows live in a map keyed by a normalized price string, and after every
 * change they are copied into tradeSummaryArrayList, sorted from highest to lowest price. The
 * fragment reads and clears these fields directly from the same package.
 */
package com.soltevia.ui.trades;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.ui.net_liquidity.NetLiqObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CompanyTradeSummaryViewModel extends AndroidViewModel {
    protected CompanyTradeSummary.Types typeSelected;
    protected TradeObject tradeObject;
    /**
     * False while history is loading: live trades are buffered instead of grouped.
     */
    protected boolean startRealTime = false;
    /**
     * Buffered live trades; fillData groups them and clears the buffer.
     */
    protected ArrayList<Trade> onHoldTrades = new ArrayList<>();
    /**
     * Keyed by the price with trailing fractional zeros removed, so "12.50" and "12.5" share one
     * row.
     */
    protected Map<String, NetLiqObject> tradeSummaryMap = new HashMap<>();
    /**
     * This list instance is shared with the adapter, so it is cleared and refilled, never
     * replaced.
     */
    protected ArrayList<NetLiqObject> tradeSummaryArrayList = new ArrayList<>();

    public CompanyTradeSummaryViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Groups or buffers the trade depending on startRealTime, then rebuilds the sorted list either
     * way.
     */
    public void addNewTrade(Trade trade) {
        if (startRealTime) {
            groupTradesWithSamePrice(trade);
        } else {
            onHoldTrades.add(trade);
        }
        addTradeToListView();
    }

    protected void fillData(Trade[] trades) {
        // Walks the history from the last element to the first before the buffered live trades are
        // applied.
        for (int i = trades.length - 1; i >= 0 ; i--) {
            groupTradesWithSamePrice(trades[i]);

        }
        for (int i = 0; i < onHoldTrades.size(); i++) {
            groupTradesWithSamePrice(onHoldTrades.get(i));
        }
        onHoldTrades.clear();
        addTradeToListView();
    }

    private void addTradeToListView() {
        tradeSummaryArrayList.clear();
        for (NetLiqObject trSum : tradeSummaryMap.values()) {
            tradeSummaryArrayList.add(trSum);
        }
        // Descending by price with ties left equal; rows at 10.5, 11 and 10 end up as 11, 10.5,
        // 10.
        Collections.sort(tradeSummaryArrayList, new Comparator<NetLiqObject>() {
            @Override
            public int compare(final NetLiqObject object1, final NetLiqObject object2) {
                if (object1.getPrice()< object2.getPrice()) {
                    return 1;
                } else if (object1.getPrice() > object2.getPrice()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * The first trade at a price becomes that price's row; later trades at the same price are
     * added into it. Null entries from unresolved history rows are skipped.
     */
    private void groupTradesWithSamePrice(Trade trade) {
        if (trade == null) {
            return;
        }
        NetLiqObject tradeSummaryToAdd = new NetLiqObject(trade);
        String price;
        // Trimming is done only when there is a dot: "12.500" becomes "12.5" and "12.000" becomes
        // "12", but "1200" is left alone instead of losing its zeros.
        if (!trade.getLast().contains(".")) {
            price = trade.getLast();
        } else {
            price = trade.getLast().replaceAll("0*$", "").replaceAll("\\.$", "");
        }
        if (tradeSummaryMap.containsKey(price)) {
            sumTradeValues(tradeSummaryToAdd, trade);
        } else {
            tradeSummaryMap.put(price, tradeSummaryToAdd);
        }
        if (tradeSummaryToAdd.getLiquidityNet() >= 0.0) {
            tradeSummaryToAdd.setColor(ContextCompat.getColor(getApplication().getApplicationContext(), R.color.bar_green_color));
        } else {
            tradeSummaryToAdd.setColor(ContextCompat.getColor(getApplication().getApplicationContext(), R.color.bar_red_color));
        }
    }

    /**
     * Adds the new trade's totals to the side named by its state, "sell" or "buy". Then it
     * recomputes the row's net amount, share and colour; any other state changes only these
     * derived fields.
     */
    private void sumTradeValues(NetLiqObject tradeSummaryToAdd, Trade trade) {
        String price;

        if (!trade.getLast().contains(".")) {
            price = trade.getLast();
        } else {
            price = trade.getLast().replaceAll("0*$", "").replaceAll("\\.$", "");
        }
        NetLiqObject tradeSummaryTO = tradeSummaryMap.get(price);
        if (trade.getTradeState().equals("sell")) {
            tradeSummaryTO.setSellVolume(tradeSummaryTO.getSellVolume() + tradeSummaryToAdd.getSellVolume());
            tradeSummaryTO.setSellAmount(tradeSummaryTO.getSellAmount() + tradeSummaryToAdd.getSellAmount());
            tradeSummaryTO.setSellContracts(tradeSummaryTO.getSellContracts() + tradeSummaryToAdd.getSellContracts());

            tradeSummaryTO.setBuyVolume(tradeSummaryTO.getBuyVolume());
            tradeSummaryTO.setBuyAmount(tradeSummaryTO.getBuyAmount());
            tradeSummaryTO.setBuyContracts(tradeSummaryTO.getBuyContracts());
        }
        if (trade.getTradeState().equals("buy")) {
            tradeSummaryTO.setBuyVolume(tradeSummaryTO.getBuyVolume() + tradeSummaryToAdd.getBuyVolume());
            tradeSummaryTO.setBuyAmount(tradeSummaryTO.getBuyAmount() + tradeSummaryToAdd.getBuyAmount());
            tradeSummaryTO.setBuyContracts(tradeSummaryTO.getBuyContracts() + tradeSummaryToAdd.getBuyContracts());

            tradeSummaryTO.setSellVolume(tradeSummaryTO.getSellVolume());
            tradeSummaryTO.setSellAmount(tradeSummaryTO.getSellAmount());
            tradeSummaryTO.setSellContracts(tradeSummaryTO.getSellContracts());
        }
        // Net is buy amount minus sell amount; for example buy 500 and sell 800 gives -300, which
        // selects the red colour below.
        tradeSummaryTO.setLiquidityNet(tradeSummaryTO.getBuyAmount() - tradeSummaryTO.getSellAmount());
        tradeSummaryTO.setLiquidityPercentage(tradeSummaryTO.buyShare());
        // Zero net counts as green.
        if (tradeSummaryTO.getLiquidityNet() >= 0.0) {
            tradeSummaryTO.setColor(ContextCompat.getColor(getApplication().getApplicationContext(), R.color.bar_green_color));
        } else {
            tradeSummaryTO.setColor(ContextCompat.getColor(getApplication().getApplicationContext(), R.color.bar_red_color));
        }
    }

    public void setTypeSelected(CompanyTradeSummary.Types typeSelected) {
        this.typeSelected = typeSelected;
    }

    public void setStartRealTime(boolean startRealTime) {
        this.startRealTime = startRealTime;
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }
}
