/*
 * Serializable holder for a user name, a code, a session token and a logged-in flag. Every field
 * has a setter, so one instance can be updated in place.
 */
package com.soltevia.datasource.derayah;

import java.io.Serializable;

public class DerayahUserCredentials implements Serializable {

    private String userName;
    private String solteViaCode;
    private String token;
    private boolean isLoggedIn;

    /**
     * The token is not part of construction and stays null until setToken is called.
     */
    public DerayahUserCredentials(String userName, String solteViaCode, boolean isLoggedIn) {
        this.userName = userName;
        this.solteViaCode = solteViaCode;
        this.isLoggedIn = isLoggedIn;
    }

    /**
     * Leaves every string null and isLoggedIn false.
     */
    public DerayahUserCredentials() {}

    public String getUserName() {
        return userName;
    }

    public String getSolteViaCode() {
        return solteViaCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSolteViaCode(String solteViaCode) {
        this.solteViaCode = solteViaCode;
    }
}
