/*
 * Supplies list rows for MarketScopeObject items. getView reuses a recycled MarketScopeRowView
 * when one is offered, otherwise builds one through newRow, then fills it with the item at the
 * given position.
 */
package com.soltevia.ui.market_scope;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevia.datasource.market_scope.MarketScopeObject;

import java.util.ArrayList;

public class MarketScopeAdapter extends ArrayAdapter
{
    /**
     * This is the same list handed to the superclass, kept so that getView reads typed items
     * without casting.
     */
    ArrayList<MarketScopeObject>values;

    public MarketScopeAdapter(@NonNull Context context,ArrayList<MarketScopeObject> resource)
    {
        super(context, 0,resource );
        values = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        MarketScopeRowView rowView =(MarketScopeRowView) convertView;
        if(convertView == null)
        {
            convertView = newRow();
            rowView = (MarketScopeRowView) convertView;
        }
        rowView.setDate(values.get(position),position);
        return rowView;
    }

    /**
     * Fresh rows come from here, so a subclass can override it to supply a different
     * MarketScopeRowView.
     */
    protected MarketScopeRowView newRow()
    {
        return new MarketScopeRowView(getContext());
    }
}
