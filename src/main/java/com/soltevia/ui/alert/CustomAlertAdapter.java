package com.soltevia.ui.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.alerts.Alert;

import java.util.ArrayList;

/**
 * Adapter for the alert list. A row takes its interlacing colour from its position when built,
 * so a new AlertListRowView is made for every position.
 */
public class CustomAlertAdapter extends ArrayAdapter<Alert> {

    private ArrayList<Alert> alerts;

    public CustomAlertAdapter(Context context, ArrayList<Alert> alerts) {
        super(context, 0, alerts);
        this.alerts = alerts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertListRowView alertListRowView = new AlertListRowView(getContext(), position);
        alertListRowView.viewData(alerts.get(position));
        return alertListRowView;
    }
}
