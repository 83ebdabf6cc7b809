/*
 * Holds what the sign-up form collects, filled through setters and read through getters. Every
 * field is null until its setter is called.
 */
package com.soltevia.datasource.freemium;

/**
 * What the sign-up form collects, sent by RegistrationService to verify and create the account.
 */
public class SolteViaProfile {

    /**
     * Nothing in this class checks formats, required fields or that the password matches its
     * confirmation; callers must do those checks before sending.
     */
    private String userName;
    private String fullName;
    private String phoneNumber;
    private String email;
    private String password;
    private String confirmPassword;
    private String country;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The confirmation can be set, but no getter in this class returns it.
     */
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
