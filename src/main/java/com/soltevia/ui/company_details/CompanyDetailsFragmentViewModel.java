/*
 * Keeps the fragment's current TradeObject across configuration changes. updateTradeObjectFromHttp
 * forwards JSON to it, so setTradeObject must be called first.
 */
package com.soltevia.ui.company_details;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.core_data.TradeObject;

import org.json.JSONObject;

public class CompanyDetailsFragmentViewModel extends ViewModel {

    protected TradeObject tradeObject;

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    public void updateTradeObjectFromHttp(JSONObject jsObj) {
        tradeObject.updateTradeObjectFromHttp(jsObj);
    }
}
