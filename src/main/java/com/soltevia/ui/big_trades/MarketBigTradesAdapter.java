/*
 * An adapter that feeds a list of BigTrade to a list view, with one MarketBigTradesRow per visible
 * item.
 */
package com.soltevia.ui.big_trades;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.trades.BigTrade;

import java.util.ArrayList;

/**
 * Adapter for the big trades mini view. Each trade is drawn by a MarketBigTradesRow.
 */
public class MarketBigTradesAdapter extends ArrayAdapter<BigTrade> {

    private ArrayList<BigTrade> bigTrades;

    public MarketBigTradesAdapter(Context context, ArrayList<BigTrade> bigTrades) {
        // Resource 0 works because getView builds rows itself. The same list is kept, so in-place
        // changes show after notifyDataSetChanged.
        super(context, 0, bigTrades);
        this.bigTrades = bigTrades;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its data is reset.
        if (convertView == null) {
            convertView = new MarketBigTradesRow(getContext());
        }
        ((MarketBigTradesRow) convertView).setData(bigTrades.get(position), position);
        return convertView;
    }
}
