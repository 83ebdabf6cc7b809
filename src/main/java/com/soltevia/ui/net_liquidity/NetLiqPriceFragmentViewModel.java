/*
 * Groups trades into one row per distinct price and keeps those rows sorted by price, highest
 * first, for a list view. Each trade passes through groupTradesWithSamePrice into netLiqObjectMap,
 * keyed by a normalized price string. addNetLiqObjectsToListView then rebuilds
 * netLiqObjectArrayList from the map. Live trades that reach addNewTrade before fillTrades has
 * loaded the history are buffered in onHoldTrades and merged once the history is in. After that,
 * startRealTime lets live trades go straight into the map.
 */
package com.soltevia.ui.net_liquidity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.utils.TranslatedString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class NetLiqPriceFragmentViewModel extends AndroidViewModel {

    protected TradeObject tradeObject;

    protected boolean startRealTime = false;

    protected ArrayList<Trade> onHoldTrades = new ArrayList<>();

    protected TranslatedString typeSelected;

    /**
     * Keyed by the trade's last price with trailing fractional zeros removed, so each key holds
     * the running totals for one price level.
     */
    protected Map<String, NetLiqObject> netLiqObjectMap = new HashMap<>();

    /**
     * The same list instance is cleared and refilled rather than replaced, so an adapter holding
     * it sees the new rows after a data-set-changed notification.
     */
    protected ArrayList<NetLiqObject> netLiqObjectArrayList = new ArrayList<>();


    public NetLiqPriceFragmentViewModel(@NonNull Application application) {
        super(application);
    }


    public void addNewTrade(Trade trade) {
        if (startRealTime) groupTradesWithSamePrice(trade);
        else onHoldTrades.add(trade);
        addNetLiqObjectsToListView();
    }

    /**
     * Replays the history array from its last element to its first, then the buffered live trades
     * in arrival order. Clearing onHoldTrades afterwards keeps a later call from counting those
     * trades a second time.
     */
    public void fillTrades(Trade[] trades) {
        for (int i = trades.length - 1; i >= 0; i--) {
            groupTradesWithSamePrice(trades[i]);
        }
        for (int i = 0; i < onHoldTrades.size(); i++) {
            groupTradesWithSamePrice(onHoldTrades.get(i));
        }
        startRealTime = true;
        onHoldTrades.clear();
        addNetLiqObjectsToListView();
    }

    /**
     * Sorted descending by price: rows at 11, 10.5 and 9.8 come out in that order whatever order
     * the map yields them in.
     */
    private void addNetLiqObjectsToListView() {
        netLiqObjectArrayList.clear();
        netLiqObjectArrayList.addAll(netLiqObjectMap.values());
        Collections.sort(netLiqObjectArrayList, new Comparator<NetLiqObject>() {
            @Override
            public int compare(NetLiqObject o1, NetLiqObject o2) {
                return Double.compare(o2.getPrice(), o1.getPrice());
            }
        });
    }


    private void groupTradesWithSamePrice(Trade trade) {
        if (trade == null) return;
        NetLiqObject netLiqObject = new NetLiqObject(trade);
        String key;
        // Trailing zeros are stripped only when there is a decimal point: "12.500" becomes "12.5",
        // and "12.000" becomes "12." and then "12". "120" stays "120", so 120 and 12 never share a
        // key.
        if (!trade.getLast().contains(".")) key = trade.getLast();
        else key = trade.getLast().replaceAll("0*$", "").replaceAll("\\.$", "");
        // A new row object is built for every trade. When the price already has a row, only this
        // trade's values are added into the stored row and the new object is not kept.
        if (netLiqObjectMap.keySet().contains(key)) {
            sumTradeValues(netLiqObject, trade);
        } else
            netLiqObjectMap.put(key, netLiqObject);

        if (netLiqObject.getLiquidityNet() >= 0) netLiqObject.setColor(ContextCompat.getColor(getApplication(), R.color.chart_green_color));
        else netLiqObject.setColor(ContextCompat.getColor(getApplication(), R.color.chart_red_color));
    }


    private void sumTradeValues(NetLiqObject netLiqObject, Trade trade) {
        String key;
        if (!trade.getLast().contains(".")) key = trade.getLast();
        else key = trade.getLast().replaceAll("0*$", "").replaceAll("\\.$", "");
        NetLiqObject exist = netLiqObjectMap.get(key);

        // Only the "buy" and "sell" states add to the totals; a trade with any other state leaves
        // them unchanged but still triggers the recomputation below.
        if (trade.getTradeState().equals("sell")) {
            exist.setSellVolume(exist.getSellVolume() + netLiqObject.getSellVolume());
            exist.setSellAmount(exist.getSellAmount() + netLiqObject.getSellAmount());
            exist.setSellContracts(exist.getSellContracts() + netLiqObject.getSellContracts());
            exist.setBuyVolume(exist.getBuyVolume());
            exist.setBuyAmount(exist.getBuyAmount());
            exist.setBuyContracts(exist.getBuyContracts());
        }
        if (trade.getTradeState().equals("buy")) {
            exist.setBuyVolume(exist.getBuyVolume() + netLiqObject.getBuyVolume());
            exist.setBuyAmount(exist.getBuyAmount() + netLiqObject.getBuyAmount());
            exist.setBuyContracts(exist.getBuyContracts() + netLiqObject.getBuyContracts());
            exist.setSellVolume(exist.getSellVolume());
            exist.setSellAmount(exist.getSellAmount());
            exist.setSellContracts(exist.getSellContracts());
        }

        // Net is buy amount minus sell amount, so a row with buys of 5000 and sells of 7000 gets
        // -2000 and the red color.
        exist.setLiquidityNet(exist.getBuyAmount() - exist.getSellAmount());
        exist.setLiquidityPercentage(exist.buyShare());
        if (exist.getLiquidityNet() >= 0) exist.setColor(ContextCompat.getColor(getApplication(), R.color.chart_green_color));
        else exist.setColor(ContextCompat.getColor(getApplication(), R.color.chart_red_color));
    }


    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    public boolean isStartRealTime() {
        return startRealTime;
    }

    public void setStartRealTime(boolean startRealTime) {
        this.startRealTime = startRealTime;
    }

    public void setTypeSelected(TranslatedString typeSelected) {
        this.typeSelected = typeSelected;
    }
}
