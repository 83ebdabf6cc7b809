package com.soltevia.datasource.freemium;

import com.soltevia.datasource.core_data.SharedPreferencesUtils;

/**
 * The signed-in SolteVia user: credentials and subscription type. A user with no user name is
 * unregistered (a visitor).
 */
public class UserService {

    public UserType userType = UserType.FREE;
    private String username;
    private String password;

    public UserService() {
    }

    /**
     * Restores the user saved by the last successful login. Needs MainActivity's context.
     */
    public void initWithSharedPreferences() {
        username = SharedPreferencesUtils.getSolteViaUsername();
        password = SharedPreferencesUtils.getSolteViaPassword();
        userType = SharedPreferencesUtils.getUserType();
    }

    public boolean isFree() {
        return userType == UserType.FREE;
    }

    public boolean isSubscribed() {
        return userType == UserType.SUBSCRIBED;
    }

    public boolean isRegistered() {
        return username != null && !username.isEmpty();
    }

    public boolean isUnregistered() {
        return !isRegistered();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
