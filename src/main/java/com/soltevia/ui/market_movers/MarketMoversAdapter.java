/*
 * Adapts a list of companies to MarketMoversRowView rows and passes each row the current mover
 * type, which decides what the row fills in. The adapter keeps the same list reference it was
 * given, so whoever owns that list can refill it in place and then call notifyDataSetChanged.
 */
package com.soltevia.ui.market_movers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevia.datasource.core_data.Company;

import java.util.List;

public class MarketMoversAdapter extends ArrayAdapter<Company>
{

    private List<Company> values;
    private MarketMoverType marketMoverType;

    public MarketMoversAdapter(@NonNull Context context, List<Company> objects, MarketMoverType marketMoverType)
    {
        super(context, 0, objects);
        this.values = objects;
        this.marketMoverType = marketMoverType;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // A recycled row is reused when one is offered; a new row view is built only when there is
        // none.
        if (null == convertView)
        {
            convertView = new MarketMoversRowView(getContext());
        }

        MarketMoversRowView view = (MarketMoversRowView) convertView;
        // The position is passed so the row can alternate its background between odd and even
        // rows.
        view.setData(values.get(position), marketMoverType, position);

        return convertView;
    }

    /**
     * This changes only what later getView calls draw. Callers must call notifyDataSetChanged for
     * visible rows to pick up the new type.
     */
    public void setMarketMoverType(MarketMoverType marketMoverType)
    {
        this.marketMoverType = marketMoverType;
    }
}
