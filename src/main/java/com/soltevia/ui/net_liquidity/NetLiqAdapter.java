/*
 * Feeds a list view with NetLiqObject rows. It reuses a recycled NetLiqListViewRow when one is
 * passed in and fills it with the item and its position.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class NetLiqAdapter extends ArrayAdapter<NetLiqObject> {
    private Context context;
    private List<NetLiqObject> tradeObjectList;

    public NetLiqAdapter(Context context, ArrayList<NetLiqObject> tradeObjectList) {
        super(context, 0, tradeObjectList);

        this.tradeObjectList = tradeObjectList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions at or past the count get no row; for example, position 3 with 3 items returns
        // null.
        if (position > getCount() - 1) {
            return null;
        }

        // A non-null convertView is cast to NetLiqListViewRow without a check.
        if (convertView == null) {
            convertView = new NetLiqListViewRow(context);
        }

        ((NetLiqListViewRow) convertView).viewData(tradeObjectList.get(position), position);

        return convertView;
    }
}
