/*
 * Decides whether a trade passes a big-trades filter by checking up to three numeric conditions
 * kept by the base class, for last price, last value and last volume, plus an optional match on
 * symbol. A trade passes only when every condition that is present holds, and a null condition or
 * null trade object adds no constraint.
 */
package com.soltevia.ui.big_trades;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.BigTrade;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.ui.trades.TradeFilterCondition;
import com.soltevia.ui.trades.TradesFilter;

public class BigTradesFilter extends TradesFilter {

    private TradeObject tradeObject;

    @Override
    public boolean applyFilter(Trade trade) {
        // Each check starts as true so an absent condition counts as passed; with all four absent,
        // every trade passes.
        boolean priceValidation = true;
        boolean valueValidation = true;
        boolean volumeValidation = true;
        boolean companyValidation = true;

        if (tradeObject != null) {
            // When a trade object is set, the trade must be a BigTrade, since its symbol is read
            // after a cast.
            companyValidation = tradeObject.getSymbol().equals(((BigTrade) trade).getSymbol());
        }

        if (getPriceCondition() != null) {
            priceValidation = getPriceCondition().checkCondition(trade.getDoubleLast());
        }
        if (getValueCondition() != null) {
            valueValidation = getValueCondition().checkCondition(trade.getDoubleLastValue());
        }

        if (getVolumeCondition() != null) {
            volumeValidation = getVolumeCondition().checkCondition(trade.getDoubleLastVolume());
        }

        // Example: a price condition that holds and a volume condition that fails give false,
        // whatever the symbol check says.
        return priceValidation && valueValidation && volumeValidation && companyValidation;
    }

    public BigTradesFilter(TradeFilterCondition priceCondition, TradeFilterCondition valueCondition, TradeFilterCondition volumeCondition, TradeObject tradeObject) {
        super(priceCondition, valueCondition, volumeCondition);
        this.tradeObject = tradeObject;
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }
}
