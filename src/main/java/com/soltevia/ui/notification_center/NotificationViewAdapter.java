/*
 * Supplies a ListView with one NotificationCenterListViewRow per Notification, reusing a recycled
 * row when one is given and refilling it with the item at the position and its index.
 */
package com.soltevia.ui.notification_center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.notification.Notification;

import java.util.List;

/**
 * Adapter for notification lists. Each item is drawn by a NotificationCenterListViewRow.
 */
public class NotificationViewAdapter extends ArrayAdapter<Notification> {

    /**
     * The same list passed to the superclass; getView reads it directly, so in-place changes show
     * after notifyDataSetChanged, and the position must be within its size.
     */
    private List<Notification> notifications;

    public NotificationViewAdapter(Context context, List<Notification> notifications) {
        super(context, 0, notifications);
        this.notifications = notifications;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only NotificationCenterListViewRow rows are created here, so the cast below holds for
        // recycled rows.
        if (convertView == null) {
            convertView = new NotificationCenterListViewRow(getContext());
        }
        ((NotificationCenterListViewRow) convertView).viewData(notifications.get(position), position);
        return convertView;
    }
}
