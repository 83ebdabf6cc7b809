/*
 * Holds NotificationCenterFragment's notification list and filter selector so they outlive its
 * view; the list starts empty and the fragment clears and refills it, while a null selector means
 * no filter.
 */
package com.soltevia.ui.notification_center;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.notification.Notification;
import com.soltevia.datasource.notification.NotificationSelector;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterFragmentViewModel extends ViewModel {

    protected List<Notification> notificationDataList;
    protected NotificationSelector notificationSelector;

    public NotificationCenterFragmentViewModel(){
        notificationDataList = new ArrayList<>();
    }

    public void setNotificationSelector(NotificationSelector selector) {
        this.notificationSelector = selector;
    }
}
