/*
 * A plain holder with no checks: the name and code are set once by the constructor, and callers
 * set the user id, question id and flags later. When an instance is serialized, every field is
 * written.
 */
package com.soltevia.datasource.Zag;

import java.io.Serializable;

/**
 * The Serializable login state for one account. ZagService passes the login password as
 * solteViaCode and false as the initial isLoggedIn.
 */
public class ZagUserCredentials implements Serializable {

    private String userName;
    private String solteViaCode;
    private String userId;
    private boolean isLoggedIn;
    /**
     * Set from the question reply and sent back with the user's answer.
     */
    private String questionId;
    private boolean isValid;

    public ZagUserCredentials(String userName, String solteViaCode, boolean isLoggedIn) {
        this.userName = userName;
        this.solteViaCode = solteViaCode;
        this.isLoggedIn = isLoggedIn;
    }

    public String getUserName() {
        return userName;
    }

    public String getSolteViaCode() {
        return solteViaCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
