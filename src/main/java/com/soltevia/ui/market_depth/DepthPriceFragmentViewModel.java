/*
 * Holds the price-depth screen's state across view recreation: the chosen instrument, a
 * Level2CompanyObject that absorbs updates, and a flat list of its levels for the adapter.
 * updateByPrice merges a batch into the company object and then rebuilds the list from it.
 */
package com.soltevia.ui.market_depth;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.market_depth.Level2CompanyObject;
import com.soltevia.datasource.market_depth.MarketDepthLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepthPriceFragmentViewModel extends ViewModel {

    protected final Level2CompanyObject priceLevel2CompanyObject = new Level2CompanyObject();

    /**
     * Null until setTradeObject is called; the fragment compares incoming updates against it.
     */
    protected TradeObject tradeObject;

    /**
     * Cleared and refilled rather than reassigned, because the fragment's adapter holds this
     * instance.
     */
    protected List<MarketDepthLevel> tradeList = new ArrayList<>();

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    public void updateByPrice(Map<String, String> updates) {
        priceLevel2CompanyObject.updateByPrice(updates);
        tradeList.clear();
        tradeList.addAll(priceLevel2CompanyObject.getMarketDepthLevelList());
    }
}
