/*
 * Extends ListSelector with one notification category that list selection can carry.
 */
package com.soltevia.datasource.notification;

import com.soltevia.ui.list_selectors.ListSelector;

public class NotificationSelector extends ListSelector {

    /**
     * Stays null until setNotificationCategory is called.
     */
    private NotificationCategory notificationCategory ;


    public NotificationCategory getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(NotificationCategory notificationCategory) {
        this.notificationCategory = notificationCategory;
    }
}
