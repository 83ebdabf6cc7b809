/*
 * Two display themes, each holding the lowercase string that toString returns and themeFromString
 * reads back.
 */
package com.soltevia.datasource.utils;

public enum Theme {
    DARK("dark"), LIGHT("light");

    String stringValue;

    Theme(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public String toString() {
        return stringValue;
    }

    /**
     * Only an exact "dark" gives DARK; any other string gives LIGHT.
     */
    public static Theme themeFromString(String stringValue) {
        return stringValue.equals(DARK.stringValue) ? DARK : LIGHT;
    }
}
