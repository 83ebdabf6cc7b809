/*
 * Shows a company inside its category: price is the last trade price, change is the wrapped
 * object's plain change, and effect is its effect on the index. Each is given as text and as a
 * double that the base class comparators sort by.
 */
package com.soltevia.datasource.index_analysis;

import com.soltevia.datasource.core_data.TradeObject;

public class IndexAnalysisCompanyInCategory extends IndexAnalysis {

    public IndexAnalysisCompanyInCategory(TradeObject tradeObject) {
        super(tradeObject);
    }

    @Override
    public String getPrice() {
        return tradeObject.getLastTradePrice();
    }

    @Override
    public double getPriceDoubleValue() {
        return tradeObject.getLastTradePriceDoubleValue();
    }

    @Override
    public String getChange() {
        return tradeObject.getChange();
    }

    @Override
    public double getChangeDoubleValue() {
        return tradeObject.getDoubleChange();
    }

    @Override
    public String getEffect() {
        return tradeObject.getEffectOnIndex();
    }

    @Override
    public double getEffectDoubleValue() {
        return tradeObject.getDoubleEffectOnIndex();
    }
}
