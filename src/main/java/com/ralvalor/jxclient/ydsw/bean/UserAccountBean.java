/*
 * Serializable holder for one user's account details: a number, the swjgDm code, a numeric id, a
 * password and a type. Each field is reached only through its getter and setter, with no checks or
 * conversion. The int fields read as 0 and the strings as null until set.
 */
package com.ralvalor.jxclient.ydsw.bean;

import java.io.Serializable;

public class UserAccountBean implements Serializable{
    private String userNo;
    private String swjgDm;
    private int user_id;
    private String userPass;
    private int userType;

    public String getSwjgDm() {
        return swjgDm;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserPass() {
        return userPass;
    }

    public int getUserType() {
        return userType;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setSwjgDm(String swjgDm) {
        this.swjgDm = swjgDm;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
