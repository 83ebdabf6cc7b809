/*
 * Feeds a list view with NetLiqDateObject rows. It reuses a recycled NetLiqDateListViewRow when
 * one is passed in and hands it the item and its position through setData.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class NetLiqDateAdapter extends ArrayAdapter<NetLiqDateObject> {
    private Context context;
    private List<NetLiqDateObject> liqDateObjects;

    public NetLiqDateAdapter(Context context, List<NetLiqDateObject> liqDateObjects) {
        super(context, 0, liqDateObjects);

        this.context = context;
        this.liqDateObjects = liqDateObjects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any position at or past getCount yields null instead of a row.
        if (position > getCount() - 1) {
            return null;
        }

        // A non-null convertView is cast to NetLiqDateListViewRow without a check.
        if (convertView == null) {
            convertView = new NetLiqDateListViewRow(context);
        }

        ((NetLiqDateListViewRow) convertView).setData(liqDateObjects.get(position), position );

        return convertView;
    }
}
