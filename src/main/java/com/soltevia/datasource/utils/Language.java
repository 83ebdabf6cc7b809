/*
 * Maps the two supported languages to short codes through toString and to upper-case names through
 * getLinkLanguage.
 */
package com.soltevia.datasource.utils;

/**
 * Represents a possible language.
 */

public enum Language {

    ENGLISH("en"), ARABIC("ar");

    private String stringValue;

    Language(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public String toString() {
        return stringValue;
    }

    /**
     * Only exactly "ar" gives ARABIC; any other string, such as "AR" or "fr", falls back to
     * ENGLISH, and null throws NullPointerException.
     */
    public static Language languageFromString(String languageValue) {
        return languageValue.equals(ARABIC.stringValue)
                ? ARABIC : ENGLISH;
    }

    public String getLinkLanguage(){
        switch (this) {
            case ENGLISH:
                return "ENGLISH";
            case ARABIC:
                return "ARABIC" ;
            // Reached only if a constant is added to the enum without a matching case here.
            default:
                throw new RuntimeException("Invalid Language");
        }
    }
}
