/*
 * Callback that receives the trade object whose favorite icon was clicked.
 */
package com.soltevia.ui.marketwatch;

import com.soltevia.datasource.core_data.TradeObject;

public interface FavoriteEventListener {
    void onFavoriteIconClicked(TradeObject tradeObject);
}
