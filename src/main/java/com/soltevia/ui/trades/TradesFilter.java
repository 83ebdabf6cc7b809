/*
 * Decides whether a trade passes up to three numeric conditions on its last price, last value and
 * last volume. A null condition counts as passed, so a filter built with all three null accepts
 * every trade. Instances are Serializable, so they can be stored or passed whole.
 */
package com.soltevia.ui.trades;

import com.soltevia.datasource.trades.Trade;

import java.io.Serializable;

public class TradesFilter implements Serializable {

    private TradeFilterCondition priceCondition;
    private TradeFilterCondition valueCondition;
    private TradeFilterCondition volumeCondition;

    /**
     * Each non-null condition is checked against its own figure from the trade, and the three
     * results are ANDed. For example, price passing and volume failing gives false. All present
     * conditions are evaluated even after one has already failed.
     */
    public boolean applyFilter(Trade trade) {

        boolean applyPrice = true;
        boolean applyValue = true;
        boolean applyVolume = true;

        if (priceCondition != null) {
            applyPrice = priceCondition.checkCondition(trade.getDoubleLast());
        }
        if (valueCondition != null) {
            applyValue = valueCondition.checkCondition(trade.getDoubleLastValue());
        }
        if (volumeCondition != null) {
            applyVolume = volumeCondition.checkCondition(trade.getDoubleLastVolume());
        }
        return (applyPrice && applyValue && applyVolume);
    }

    public TradesFilter(TradeFilterCondition priceCondition, TradeFilterCondition valueCondition, TradeFilterCondition volumeCondition) {
        this.priceCondition = priceCondition;
        this.valueCondition = valueCondition;
        this.volumeCondition = volumeCondition;

    }

    public TradeFilterCondition getPriceCondition() {
        return priceCondition;
    }

    public TradeFilterCondition getValueCondition() {
        return valueCondition;
    }

    public TradeFilterCondition getVolumeCondition() {
        return volumeCondition;
    }
}
