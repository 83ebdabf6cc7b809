/*
 * Renders each NetLiqObject through a NetLiqTimeListViewRow, reusing a recycled row whenever the
 * list view supplies one.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class NetLiqTimeAdapter extends ArrayAdapter<NetLiqObject> {

    private List<NetLiqObject> tradeObjectList;
    private Context context;

    public NetLiqTimeAdapter(Context context, List<NetLiqObject> objects) {
        super(context, 0, objects);
        this.tradeObjectList = objects;
        this.context = context;
    }


    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (position > getCount() - 1) return null;
        // The cast below relies on every recycled view having come from this adapter, which only
        // ever creates NetLiqTimeListViewRow instances.
        if (convertView == null) {
            convertView = new NetLiqTimeListViewRow(context);
        }
        ((NetLiqTimeListViewRow) convertView).viewData(tradeObjectList.get(position), position);
        return convertView;
    }

}
