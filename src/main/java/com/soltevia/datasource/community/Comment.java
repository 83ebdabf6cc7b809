package com.soltevia.datasource.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one comment on an idea. name is the commenter's display name, nickName their
 * profile key; created uses the pattern yyyy-MM-dd HH:mm:ss.
 */
public class Comment {

    @SerializedName("identifier")
    @Expose
    private String identifier;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nick_name")
    @Expose
    private String nickName;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("deleted")
    @Expose
    private boolean deleted;

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return created;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
