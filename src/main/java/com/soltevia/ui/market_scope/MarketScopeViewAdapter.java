package com.soltevia.ui.market_scope;

import android.content.Context;

import androidx.annotation.NonNull;

import com.soltevia.datasource.market_scope.MarketScopeObject;

import java.util.ArrayList;

/**
 * Rows of the market scope mini view. They are MarketScopeRow instances, so a tap selects the
 * message's company in the market watch.
 */
public class MarketScopeViewAdapter extends MarketScopeAdapter
{
    public MarketScopeViewAdapter(@NonNull Context context, ArrayList<MarketScopeObject> resource)
    {
        super(context, resource);
    }

    @Override
    protected MarketScopeRowView newRow()
    {
        return new MarketScopeRow(getContext());
    }
}
