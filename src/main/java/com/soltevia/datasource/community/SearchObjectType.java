/*
 * Maps plural search object names such as "companies" to constants, and gives each constant a
 * localized display name read through the app context.
 */
package com.soltevia.datasource.community;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum SearchObjectType {

    COMPANY("companies"), USER("users"), TAG("tags"), IDEA("ideas"), CATEGORY("categories");

    String value;

    SearchObjectType(String value) {
        this.value = value;
    }

    /**
     * Matches literal text rather than the value field; an unknown name gives null and a null name
     * throws NullPointerException.
     */
    public static SearchObjectType fromString(String typeString) {
        SearchObjectType result = null;
        switch (typeString) {
            case "companies" : result = COMPANY; break;
            case "users" : result = USER; break;
            case "tags" : result = TAG; break;
            case "ideas" : result = IDEA; break;
            case "categories" : result = CATEGORY; break;
        }
        return result;
    }

    /**
     * Display names come from string resources, not from value, so fromString("tags") gives TAG,
     * whose toString is the localized tag string rather than "tags".
     */
    @Override public String toString(){
        String result = "";
        switch (this) {
            case COMPANY : result = MainActivity.getAppContext().getResources().getString(R.string.company); break;
            case USER : result = MainActivity.getAppContext().getResources().getString(R.string.publisher); break;
            case TAG : result = MainActivity.getAppContext().getResources().getString(R.string.tag); break;
            case IDEA : result = MainActivity.getAppContext().getResources().getString(R.string.idea); break;
            case CATEGORY : result = MainActivity.getAppContext().getResources().getString(R.string.category); break;
        }
        return result;
    }
}
