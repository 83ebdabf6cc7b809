/*
 * Holds a community profile as Gson fills it from the server's JSON, each field taken from the key
 * named in its SerializedName. The contact and social fields, nick name, name, bio and following
 * have setters, so the profile can be edited locally. Avatar, user type, the counters and the
 * visit and join dates have only getters and are set only by parsing. Counters such as reputation
 * points, followers and views stay strings.
 */
package com.soltevia.datasource.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a community profile, the user's own or another's. following is relative to the
 * signed-in user. Dates use the pattern yyyy-MM-dd HH:mm:ss. avatarBinary holds a newly picked
 * avatar until the next profile update and is never parsed.
 */
public class CommunityProfile {

    @SerializedName("nick_name")
    @Expose
    private String nickName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("snapchat")
    @Expose
    private String snapchat;
    @SerializedName("youtube")
    @Expose
    private String youtube;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("user_type")
    @Expose
    private String userType;
    /**
     * A string, not a number, like the other counters, so any arithmetic or sorting must parse it
     * first and handle null when the key is missing.
     */
    @SerializedName("reputation_points")
    @Expose
    private String reputationPoints;
    @SerializedName("followers")
    @Expose
    private String followers;
    @SerializedName("topics")
    @Expose
    private String topics;
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("likes")
    @Expose
    private String likes;
    @SerializedName("last_visit")
    @Expose
    private String lastVisit;
    @SerializedName("join_date")
    @Expose
    private String joinDate;
    /**
     * Primitive, so a response without following reads as false, while the string fields stay null
     * instead.
     */
    @SerializedName("following")
    @Expose
    private boolean following;

    /**
     * Transient, so Gson skips it both when parsing and when serializing this object; it stays
     * null until setAvatarBinary is called.
     */
    private transient byte[] avatarBinary;

    public String getNickName() {
        return nickName;
    }

    /**
     * nickName is the profile key other models hold too, e.g. Comment's nick_name; changing it
     * here does not change what those separate objects hold.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * The server's avatar reference has no setter, so a newly picked avatar is kept in
     * avatarBinary rather than here.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getUserType() {
        return userType;
    }

    public String getReputationPoints() {
        return reputationPoints;
    }

    public String getFollowers() {
        return followers;
    }

    public String getTopics() {
        return topics;
    }

    public String getViews() {
        return views;
    }

    public String getLikes() {
        return likes;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * Changes only the local flag; nothing in this class talks to the server.
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }

    public byte[] getAvatarBinary() {
        return avatarBinary;
    }

    /**
     * Keeps the given array itself, not a copy, and accepts null.
     */
    public void setAvatarBinary(byte[] avatarBinary) {
        this.avatarBinary = avatarBinary;
    }
}
