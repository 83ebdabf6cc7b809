package com.soltevia.ui.market_depth;

import android.content.Context;

import com.soltevia.datasource.market_depth.MarketDepthLevel;

import java.util.ArrayList;

/**
 * Adapter for the by-price mini view; its rows are the same DepthPriceListViewRow as the full
 * by-price screen.
 */
public class CompanyLevel2PriceAdapter extends DepthPriceAdapter {

    public CompanyLevel2PriceAdapter(Context context, ArrayList<MarketDepthLevel> levels) {
        super(context, levels);
    }
}
