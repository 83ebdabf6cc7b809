/*
 * Groups four notification sections, user follow, idea follow, idea like and idea comment, into
 * one Gson-mapped object whose JSON keys come from the SerializedName annotations.
 */
package com.soltevia.datasource.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationRequest {

    /**
     * Each section is created eagerly, so a new request's getters return empty objects rather than
     * null and a caller can fill them in directly; a setter can still put null back.
     */
    @SerializedName("notification_user_follow")
    @Expose
    private NotificationUserFollow notificationUserFollow = new NotificationUserFollow();
    @SerializedName("notification_idea_follow")
    @Expose
    private NotificationIdeaFollow notificationIdeaFollow = new NotificationIdeaFollow();
    @SerializedName("notification_idea_like")
    @Expose
    private NotificationIdeaLike notificationIdeaLike = new NotificationIdeaLike();
    @SerializedName("notification_idea_comment")
    @Expose
    private NotificationIdeaComment notificationIdeaComment = new NotificationIdeaComment();

    public NotificationUserFollow getNotificationUserFollow() {
        return notificationUserFollow;
    }

    /**
     * Setters replace a whole section object, while getters hand back the same instance, so
     * changes made through a returned section show in the request.
     */
    public void setNotificationUserFollow(NotificationUserFollow notificationUserFollow) {
        this.notificationUserFollow = notificationUserFollow;
    }

    public NotificationIdeaFollow getNotificationIdeaFollow() {
        return notificationIdeaFollow;
    }

    public void setNotificationIdeaFollow(NotificationIdeaFollow notificationIdeaFollow) {
        this.notificationIdeaFollow = notificationIdeaFollow;
    }

    public NotificationIdeaLike getNotificationIdeaLike() {
        return notificationIdeaLike;
    }

    public void setNotificationIdeaLike(NotificationIdeaLike notificationIdeaLike) {
        this.notificationIdeaLike = notificationIdeaLike;
    }

    public NotificationIdeaComment getNotificationIdeaComment() {
        return notificationIdeaComment;
    }

    public void setNotificationIdeaComment(NotificationIdeaComment notificationIdeaComment) {
        this.notificationIdeaComment = notificationIdeaComment;
    }

}
