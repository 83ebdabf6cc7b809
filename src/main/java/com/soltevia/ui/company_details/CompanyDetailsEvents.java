/*
 * Wraps one TradeObject, set once at construction, in the event class
 * LinkTradeObjectAndCompanyDetails.
 */
package com.soltevia.ui.company_details;

import com.soltevia.datasource.core_data.TradeObject;

public class CompanyDetailsEvents {
    public static class LinkTradeObjectAndCompanyDetails {
        public final TradeObject tradeObject;

        public LinkTradeObjectAndCompanyDetails(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }
}
