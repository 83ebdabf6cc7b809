/*
 * Holds the fragment's mover type and row list across configuration changes, with its services
 * injected in the constructor. It starts with GAINERS and an empty list. updateMovers refills the
 * same list object in place rather than replacing it, because the adapter holds that object.
 */
package com.soltevia.ui.market_movers;

import androidx.lifecycle.ViewModel;

import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TradeObjectsService;

import java.util.ArrayList;
import java.util.List;

public class MarketMoversFragmentViewModel extends ViewModel
{

    public LoaderLinksService loaderLinksService;
    public TradeObjectsService tradeObjectsService;
    public LoaderService loaderService;
    public MarketStreamerServices marketStreamerServices;
    public MultiMarketService multiMarketService;

    public MarketMoverType marketMoverType;

    protected List<Company> arrayList ;

    public MarketMoversFragmentViewModel() {
        TcServices.inject(this);
        marketMoverType = MarketMoverType.GAINERS;
        arrayList = new ArrayList<Company>();
    }

    public void updateMovers(String marketAbbr)
    {
        arrayList.clear();
        // Looks up the market's lists by abbreviation, then the list for the current type, so
        // marketMoverType must be set before calling. Clearing first means the list holds only the
        // new entries.
        arrayList.addAll(tradeObjectsService.moversCompaniesMap.get(marketAbbr).get(this.marketMoverType).moversCompaniesList);
    }
}
