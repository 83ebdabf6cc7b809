/*
 * Holds the three notification values for idea comments as text, mapped by Gson to the JSON keys
 * notify_site, notify_email and notify_mobile, each with a plain getter and setter.
 */
package com.soltevia.datasource.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationIdeaComment {

    /**
     * Fields stay null until set or deserialized, and Gson leaves null fields out of its output
     * unless it is configured to serialize nulls.
     */
    @SerializedName("notify_site")
    @Expose
    private String notifySite;
    @SerializedName("notify_email")
    @Expose
    private String notifyEmail;
    @SerializedName("notify_mobile")
    @Expose
    private String notifyMobile;

    public String getNotifySite() {
        return notifySite;
    }

    public void setNotifySite(String notifySite) {
        this.notifySite = notifySite;
    }

    public String getNotifyEmail() {
        return notifyEmail;
    }

    public void setNotifyEmail(String notifyEmail) {
        this.notifyEmail = notifyEmail;
    }

    public String getNotifyMobile() {
        return notifyMobile;
    }

    public void setNotifyMobile(String notifyMobile) {
        this.notifyMobile = notifyMobile;
    }

}
