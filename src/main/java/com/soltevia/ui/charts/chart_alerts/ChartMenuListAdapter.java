/*
 * Supplies ChartMenuItemRowView rows for the menu list, each showing one item and the shared price
 * object.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.chart_alerts.ChartMenuItem;
import com.soltevia.datasource.chart_alerts.ChartPriceDefFieldObject;

import java.util.List;

public class ChartMenuListAdapter extends ArrayAdapter<ChartMenuItem>{

    private final List<ChartMenuItem> chartMenuItems;
    private final ChartPriceDefFieldObject chartPriceDefFieldObject;

    public ChartMenuListAdapter(Context context, List<ChartMenuItem> chartMenuItems, ChartPriceDefFieldObject chartPriceDefFieldObject) {
        // Resource id 0 is passed because getView builds its rows itself and does not use
        // ArrayAdapter's default inflation.
        super(context, 0, chartMenuItems);
        this.chartMenuItems = chartMenuItems;
        this.chartPriceDefFieldObject =chartPriceDefFieldObject;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is cast directly, which assumes the list only hands back rows this
        // adapter created. On first display the view is null and a new row is created.
        ChartMenuItemRowView chartMenuItemRowView = (ChartMenuItemRowView) view;

        if(chartMenuItemRowView == null){
            chartMenuItemRowView = new ChartMenuItemRowView(getContext());
        }

        // The adapter reads its own reference, which is the same list given to super, so the
        // position matches the adapter's count.
        chartMenuItemRowView.viewData(chartMenuItems.get(position), chartPriceDefFieldObject);

        return chartMenuItemRowView;
    }
}
