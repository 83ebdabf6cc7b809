/*
 * Models an idea both as Gson parses it from the server and as the publish form fills it before
 * upload. Fields with SerializedName map to JSON keys. The transient ones hold the parsed
 * Interval, the chosen TradeObject, thumbnail bytes and the chart File. Counts like likes,
 * comments and views stay strings. The nested Company gives the subject company's symbol,
 * formatted symbol and Arabic name.
 */
package com.soltevia.datasource.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.charts.Interval;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a community idea, also filled locally by the publish form. name is the idea's
 * identifier on the server; created uses the pattern yyyy-MM-dd HH:mm:ss. The transient fields
 * are local only and never parsed.
 */
public class NewsFeedIdea {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("interval_name")
    @Expose
    private String intervalName;
    @SerializedName("interval_repeat")
    @Expose
    private String intervalRepeat;
    @SerializedName("likes")
    @Expose
    private String likes;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("views")
    @Expose
    private String views;
    /**
     * A primitive boolean, so a response without liked leaves it false; the string fields instead
     * stay null when their key is missing.
     */
    @SerializedName("liked")
    @Expose
    private boolean liked;
    @SerializedName("nick_name")
    @Expose
    private String nickName;
    @SerializedName("profile_name")
    @Expose
    private String profileName;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("user_type")
    @Expose
    private String userType;
    /**
     * Has no setter, so only Gson fills it; the transient thumbnailByte is a separate local byte
     * array.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("mobile_chart_file")
    @Expose
    private String mobileChartFile;
    @SerializedName("access_type")
    @Expose
    private String accessType;
    /**
     * Unlike tags this has no initial list, so it is null until parsed or set, and code building a
     * request must handle that.
     */
    @SerializedName("categories")
    @Expose
    private List<String> categories;
    /**
     * Starts empty so an idea published without tags still builds its request body.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = new ArrayList<>();
    @SerializedName("company")
    @Expose
    private Company company;

    /**
     * Derived from intervalName and intervalRepeat after parsing.
     */
    private transient Interval interval;
    /**
     * Transient, so Gson neither reads nor writes it; it is set only through setTradeObject.
     */
    private transient TradeObject tradeObject;
    private transient byte[] thumbnailByte;
    private transient File file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated() {
        return created;
    }

    public String getIntervalName() {
        return intervalName;
    }

    public void setIntervalName(String intervalName) {
        this.intervalName = intervalName;
    }

    public String getIntervalRepeat() {
        return intervalRepeat;
    }

    public void setIntervalRepeat(String intervalRepeat) {
        this.intervalRepeat = intervalRepeat;
    }

    public String getLikes() {
        return likes;
    }

    /**
     * likes and liked are the only counters with setters, so they can be changed locally; comments
     * and views change only by parsing a new idea.
     */
    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public String getViews() {
        return views;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserType() {
        return userType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getMobileChartFile() {
        return mobileChartFile;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Replaces the list outright; passing null discards the empty default, so code that builds the
     * body would then see null tags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Company getCompany() {
        return company;
    }

    public Interval getInterval() {
        return interval;
    }

    /**
     * Gson leaves interval null because the field is transient, so after parsing it stays null
     * until this is called.
     */
    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    public byte[] getThumbnailByte() {
        return thumbnailByte;
    }

    /**
     * Stores the given array itself, without copying, so later changes to that array show through.
     */
    public void setThumbnailByte(byte[] thumbnailByte) {
        this.thumbnailByte = thumbnailByte;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * The company an idea is about, as the server describes it.
     */
    public static class Company {

        /**
         * Filled only by Gson from the nested company object; all three fields have getters but no
         * setters, and the whole Company is null when the idea has no company key.
         */
        @SerializedName("symbol")
        @Expose
        private String symbol;
        @SerializedName("symbol_formatted")
        @Expose
        private String symbolFormatted;
        @SerializedName("arabic_name")
        @Expose
        private String arabicName;

        public String getSymbol() {
            return symbol;
        }

        public String getSymbolFormatted() {
            return symbolFormatted;
        }

        public String getArabicName() {
            return arabicName;
        }
    }
}
