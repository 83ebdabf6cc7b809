/*
 * Feeds a list of alerts to a ListView as ChartAlertListRowView rows. A new row is created only
 * when none is recycled, and viewData refills the row on every call.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.chart_alerts.AbstractAlert;

import java.util.ArrayList;

public class ChartAlertsAdapter extends ArrayAdapter<AbstractAlert> {

    private final Context context;
    private ArrayList<AbstractAlert> alerts;

    public ChartAlertsAdapter(Context context, ArrayList<AbstractAlert> dataSource) {

        super(context, 0, dataSource);

        this.context = context;
        this.alerts = dataSource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null ) {
            rowView = new ChartAlertListRowView(context, position);
        }

        ((ChartAlertListRowView)rowView).viewData(alerts.get(position));

        return rowView;
    }

    /**
     * Two view types keyed by position parity make the ListView recycle odd rows into odd
     * positions and even rows into even positions, so the stripe color fixed when a row is created
     * stays correct.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }
}
