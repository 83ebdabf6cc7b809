/*
 * Parses notifications from a JSON array into Notification objects, each holding a date, title,
 * category, id and read flag. fillNotificationArray walks the array in order and creates each
 * Notification from its title. It then fills the other fields through the setters, mapping the
 * category string through NotificationCategory.getNotificationFromServer. A JSON error in any
 * element is rethrown unchecked, so no partial list is returned.
 */
package com.soltevia.datasource.notification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification {

    private String date;
    private String title;
    private NotificationCategory notificationCategory;
    private String id;
    private boolean isRead;


    /**
     * Keeps the order of the input array. An empty array gives an empty list.
     */
    public static ArrayList<Notification> fillNotificationArray(JSONArray jsonArray){
        ArrayList<Notification> arrayList = new ArrayList<>();
        try {
            for (int i = 0 ; i < jsonArray.length(); i++){
                final JSONObject jsonObject = jsonArray.getJSONObject(i);

                Notification notification = new Notification(jsonObject.getString("title"));
                notification.setDate(jsonObject.getString("created_at"));
                // is_read is read as a string and only the exact value "0" means unread, so "1",
                // "true" or an empty string all mark the notification as read.
                if (jsonObject.getString("is_read").equals("0")) {
                    notification.setRead(false);
                } else {
                    notification.setRead(true);
                }

                notification.setId(jsonObject.getString("id"));

                // An unknown category makes getNotificationFromServer throw a RuntimeException,
                // which is not a JSONException, so it passes the catch below unchanged.
                notification.setNotificationCategory(NotificationCategory.getNotificationFromServer(jsonObject.getString("category")));

                arrayList.add(notification);

            }


        } catch (JSONException e) {
            // Wraps the checked JSONException so callers need no throws clause; the list built so
            // far is dropped.
            throw new RuntimeException(e);
        }
        return arrayList;
    }

    public Notification(String title) {

        this.title = title;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NotificationCategory getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(NotificationCategory notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
