/*
 * Feeds NetLiqObject rows to a ListView. Each row is drawn by a reused CompanySummaryListViewRow,
 * which gets the item, the current types setting and the row position. values and types can be
 * swapped after construction; getCount and getView both read values, so the rows shown follow
 * whichever list was set last.
 */
package com.soltevia.ui.company_details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.ui.net_liquidity.NetLiqObject;
import com.soltevia.ui.trades.CompanyTradeSummary;

import java.util.ArrayList;

public class CompanySummaryAdapter extends ArrayAdapter<NetLiqObject> {

    private ArrayList<NetLiqObject> values;
    private CompanyTradeSummary.Types types;

    public CompanySummaryAdapter(Context context, ArrayList<NetLiqObject> netLiqObjects,
                                 CompanyTradeSummary.Types types) {
        super(context, 0, netLiqObjects);
        this.values = netLiqObjects;
        this.types = types;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = new CompanySummaryListViewRow(getContext());
        }

        CompanySummaryListViewRow companySummaryListViewRow = (CompanySummaryListViewRow) view;
        companySummaryListViewRow.setData(values.get(position), types, position);

        return view;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep the old types until the
     * list is redrawn.
     */
    public void setTypes(CompanyTradeSummary.Types types) {
        this.types = types;
    }

    /**
     * Counts from values, the list getView reads, rather than from ArrayAdapter's own storage.
     */
    @Override
    public int getCount() {
        return values.size();
    }

    /**
     * Replaces only this adapter's list. getCount follows the new list's size.
     */
    public void setValues(ArrayList<NetLiqObject> values) {
        this.values = values;
        notifyDataSetChanged();
    }

}
