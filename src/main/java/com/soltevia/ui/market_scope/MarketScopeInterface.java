/*
 * Two callbacks for a view that shows loaded market-scope rows and ends its loading state.
 */
package com.soltevia.ui.market_scope;

import com.soltevia.datasource.market_scope.MarketScopeObject;

import java.util.ArrayList;

public interface MarketScopeInterface {
    void stopLoading();

    void addRowWithTradeObject(ArrayList<MarketScopeObject> marketScopeObjects);

}
