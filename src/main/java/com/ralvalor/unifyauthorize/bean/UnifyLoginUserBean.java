package com.ralvalor.unifyauthorize.bean;

/**
 * The password of the last successful sign-in, held in memory only: after a restart it is "" and
 * the user has to sign in again before a password can be checked against it.
 */
public class UnifyLoginUserBean {
    private static String password = "";

    public static void setInfo(String userName, String password) {
        UnifyLoginUserBean.password = password == null ? "" : password;
    }

    public static String getPassword() {
        return password;
    }
}
