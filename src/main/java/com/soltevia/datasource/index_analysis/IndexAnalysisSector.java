/*
 * Shows a sector row: close and change come from the same index-style fields as the general index
 * view, while effect reads the wrapped object's effect on its sector instead of on the index.
 */
package com.soltevia.datasource.index_analysis;

import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;

public class IndexAnalysisSector extends IndexAnalysis {

    public IndexAnalysisSector(TradeObject tradeObject) {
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
        // Casts to Company, so a non-Company object fails with ClassCastException.
        return ((Company) tradeObject).getIChange();
    }

    @Override
    public double getChangeDoubleValue() {
        return ((Company) tradeObject).getDoubleIChange();
    }

    @Override
    public String getEffect() {
        return tradeObject.getEffectOnSector();
    }

    @Override
    public double getEffectDoubleValue() {
        return tradeObject.getDoubleEffectOnSector();
    }


}
