package com.soltevia.datasource.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One community search result. parameter is what the result filters or opens by: a company id, a
 * nick name, a tag, an idea name or a category, depending on type.
 */
public class SearchObject {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("parameter")
    @Expose
    private String parameter;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Derived from type after parsing, so Gson skips it.
     */
    private transient SearchObjectType searchObjectType;

    public String getText() {
        return text;
    }

    public String getParameter() {
        return parameter;
    }

    public String getType() {
        return type;
    }

    public SearchObjectType getSearchObjectType() {
        return searchObjectType;
    }

    public void setSearchObjectType(SearchObjectType searchObjectType) {
        this.searchObjectType = searchObjectType;
    }
}
