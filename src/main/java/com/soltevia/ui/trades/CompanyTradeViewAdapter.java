/*
 * Fills a ListView with one CompanyTradesRow per Trade, reusing a recycled row when offered and
 * passing it the trade at that position along with the index.
 */
package com.soltevia.ui.trades;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.trades.Trade;

import java.util.ArrayList;

/**
 * Adapter for the compact trades mini view. Each trade is drawn by a CompanyTradesRow.
 */
public class CompanyTradeViewAdapter extends ArrayAdapter<Trade> {

    /**
     * Read directly in getView; callers change this same list in place and then notify the
     * adapter.
     */
    private ArrayList<Trade> trades;

    public CompanyTradeViewAdapter(Context context, ArrayList<Trade> trades) {
        super(context, 0, trades);
        this.trades = trades;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are created only here, so the cast of a recycled row below always holds.
        if (convertView == null) {
            convertView = new CompanyTradesRow(getContext());
        }
        ((CompanyTradesRow) convertView).viewData(trades.get(position), position);
        return convertView;
    }
}
