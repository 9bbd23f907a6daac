package com.ralvalor.fingerprintauth;

/**
 * The credentials that fingerprint sign-in keeps: the user name as is, the password encrypted
 * under the fingerprint key.
 */
public class AuthUserInfo {
    private String username = "";
    private String password = "";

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
