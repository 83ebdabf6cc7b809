/*
 * Adapts a list of trade objects to MarketReportsRowView rows. Each row gets the item, the current
 * mover type and its position. The context passed in is kept and used to build new rows. setType
 * affects only rows drawn afterwards, so callers must notify the adapter to redraw the visible
 * ones.
 */
package com.soltevia.ui.market_movers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.List;

public class MarketReportAdapter extends ArrayAdapter<TradeObject>
{
    private final Context context;
    private List<TradeObject> values;
    private MarketMoverType marketMoverType;

    public MarketReportAdapter(@NonNull Context context, List<TradeObject> objects, MarketMoverType marketMoverType) {
        super(context, 0, objects);
        this.context = context;
        this.values =objects;
        this.marketMoverType = marketMoverType;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A recycled row is reused when one is offered; otherwise a new one is built from the
        // stored context.
        if (convertView == null)
        {
            convertView = new MarketReportsRowView(context);
        }

        MarketReportsRowView view = (MarketReportsRowView) convertView;

        // The position is taken from the count of this same list, so it is in range as long as the
        // list is not changed without notifying the adapter.
        TradeObject item = values.get(position);

        view.setData(item, this.marketMoverType, position);
        return convertView;
    }



    public void setType(MarketMoverType marketMoverType) {
        this.marketMoverType = marketMoverType;
    }
}
