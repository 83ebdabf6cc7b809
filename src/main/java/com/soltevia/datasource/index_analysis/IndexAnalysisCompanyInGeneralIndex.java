/*
 * Shows a company against the general index, reading the index-style close and change values and
 * the effect on index from the wrapped object.
 */
package com.soltevia.datasource.index_analysis;

import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;

public class IndexAnalysisCompanyInGeneralIndex extends IndexAnalysis {

    public IndexAnalysisCompanyInGeneralIndex(TradeObject tradeObject) {
        super(tradeObject);
    }

    @Override
    public String getPrice() {
        return tradeObject.getiClose();
    }

    @Override
    public double getPriceDoubleValue() {
        return tradeObject.getDoubleIClose();
    }

    @Override
    public String getChange() {
        // The cast requires the wrapped object to be a Company; any other TradeObject throws
        // ClassCastException here and in getChangeDoubleValue.
        return ((Company) tradeObject).getIChange();
    }

    @Override
    public double getChangeDoubleValue() {
        return ((Company) tradeObject).getDoubleIChange();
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
