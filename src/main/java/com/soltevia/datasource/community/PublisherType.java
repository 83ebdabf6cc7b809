package com.soltevia.datasource.community;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

/**
 * Maps the publisher type text "user" or "analyst" to a constant and gives each constant a display
 * label.
 */
public enum  PublisherType {
    USER("user"),
    ANALYST("analyst");

    private final String name;

    PublisherType(String name) {
        this.name = name;
    }

    public static PublisherType getFromString(String typeString) {
        PublisherType result = null;
        // Unknown text yields null, and null text throws NullPointerException, as a String switch
        // does.
        switch (typeString) {
            case "user": result = USER; break;
            case "analyst": result = ANALYST; break;
        }
        return result;
    }

    @Override public String toString(){
        // USER shows as an empty label; only ANALYST gets the localized pro string.
        String result = "";
        if (this == ANALYST) {
            result = MainActivity.getAppContext().getResources().getString(R.string.pro);
        }
        return result;
    }

}
