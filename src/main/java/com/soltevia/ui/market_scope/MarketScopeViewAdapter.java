package com.soltevia.ui.market_scope;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevia.datasource.market_scope.MarketScopeObject;

import java.util.ArrayList;

/**
 * Rows of the market scope mini view. They are MarketScopeRow instances, so a tap selects the
 * message's company in the market watch.
 */
public class MarketScopeViewAdapter extends ArrayAdapter
{
    ArrayList<MarketScopeObject> values;

    public MarketScopeViewAdapter(@NonNull Context context, ArrayList<MarketScopeObject> resource)
    {
        super(context, 0, resource);
        values = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        MarketScopeRow rowView = (MarketScopeRow) convertView;
        if (convertView == null)
        {
            rowView = new MarketScopeRow(getContext());
        }
        rowView.setDate(values.get(position), position);
        return rowView;
    }
}
