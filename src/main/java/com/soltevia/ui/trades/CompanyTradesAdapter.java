package com.soltevia.ui.trades;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.trades.Trade;

import java.util.ArrayList;

/**
 * Adapter for the full trades screen. Each trade is drawn by a CompanyTradesFragmentRow; the list
 * passed in is read directly, so callers change it in place and call notifyDataSetChanged.
 */
public class CompanyTradesAdapter extends ArrayAdapter<Trade> {

    private ArrayList<Trade> trades;

    public CompanyTradesAdapter(Context context, ArrayList<Trade> trades) {
        super(context, 0, trades);
        this.trades = trades;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CompanyTradesFragmentRow(getContext());
        }
        ((CompanyTradesFragmentRow) convertView).viewData(trades.get(position), position);
        return convertView;
    }
}
