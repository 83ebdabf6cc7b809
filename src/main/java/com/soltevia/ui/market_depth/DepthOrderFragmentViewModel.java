/*
 * Holds the by-order depth state for DepthOrderFragment: the trade object, the level object that
 * collects updates, and the flat level list the adapter shows. setTradeObject resets the collected
 * levels only when the object changes, and updateByOrder merges updates and refills the list.
 */
package com.soltevia.ui.market_depth;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.market_depth.Level2CompanyObject;
import com.soltevia.datasource.market_depth.MarketDepthLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DepthOrderFragmentViewModel extends ViewModel {

    protected TradeObject tradeObject;

    protected Level2CompanyObject orderLevel2CompanyObject = new Level2CompanyObject();

    /**
     * The adapter keeps this list, so it is only ever cleared and refilled, never reassigned.
     */
    protected List<MarketDepthLevel> tradeList = new ArrayList<>() ;

    public void setTradeObject(TradeObject tradeObject){
        // Setting the same object again keeps the collected levels; a different object, or null,
        // starts a fresh level object. Objects.equals handles a null on either side.
        if (!Objects.equals(this.tradeObject, tradeObject)) {
            orderLevel2CompanyObject = new Level2CompanyObject();
        }
        this.tradeObject = tradeObject;
    }
    public void updateByOrder( Map<String, String> updates){
        // Cleared and refilled in place so the adapter's reference stays valid.
        tradeList.clear();
        orderLevel2CompanyObject.updateByOrder(updates);
        tradeList.addAll(orderLevel2CompanyObject.getMarketDepthLevelList());
    }
}
