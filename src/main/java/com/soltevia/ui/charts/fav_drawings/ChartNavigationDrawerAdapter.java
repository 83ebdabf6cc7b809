/*
 * Feeds a list of drawer elements to a list widget and shows each one in a DrawerListRow, which is
 * reused when the widget hands it back.
 */
package com.soltevia.ui.charts.fav_drawings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.chart_data.ChartNavigationDrawerElement;

import java.util.List;

public class ChartNavigationDrawerAdapter extends ArrayAdapter<ChartNavigationDrawerElement> {

    private List<ChartNavigationDrawerElement> values;

    public ChartNavigationDrawerAdapter(Context context, List<ChartNavigationDrawerElement> values) {
        // Resource id 0 is passed because getView below builds its own rows and never inflates
        // this id.
        super(context, 0, values);
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast back to DrawerListRow and refilled; the cast assumes this adapter
        // produced it.
        if (convertView == null) {
            convertView = new DrawerListRow(getContext());
        }
        ((DrawerListRow) convertView).viewData(values.get(position));
        return convertView;
    }

}
