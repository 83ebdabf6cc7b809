/*
 * Supplies one row view per big trade, reusing a row the list offers back and otherwise building a
 * new one, then filling it from the trade at that position.
 */
package com.soltevia.ui.big_trades;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.trades.BigTrade;

import java.util.ArrayList;

/**
 * Adapter that shows each big trade in a {@link BigTradesListViewRow}.
 */
public class BigTradesAdapter extends ArrayAdapter<BigTrade> {

    /**
     * The same list object given to the superclass; getView reads trades from it by position.
     */
    private ArrayList<BigTrade> tradeArrayList;

    public BigTradesAdapter(Context context, ArrayList<BigTrade> bigTradesArrayList) {
        super(context, 0, bigTradesArrayList);
        this.tradeArrayList = bigTradesArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A null convertView means no row is free to reuse; a reused one is cast, so every row
            // must be a BigTradesListViewRow.
            convertView = new BigTradesListViewRow(getContext());
        }
        BigTradesListViewRow bigTradesListViewRow = (BigTradesListViewRow) convertView;
        BigTrade bigTrade = tradeArrayList.get(position);
        bigTradesListViewRow.viewData(bigTrade, position);
        return convertView;
    }
}
