/*
 * Maps the strings "free" and "subscribed" to constants and keeps each string in value.
 */
package com.soltevia.datasource.freemium;

public enum UserType {
    FREE("free"),
    SUBSCRIBED("subscribed");

    public String value;
    UserType(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, so "Subscribed" or "" yields FREE. A null argument
     * throws NullPointerException from the switch.
     */
    public static UserType fromString(String value){
        switch (value){
            case "free":
                return FREE;
            case"subscribed":
                return SUBSCRIBED;
        }
        return FREE;
    }
}
