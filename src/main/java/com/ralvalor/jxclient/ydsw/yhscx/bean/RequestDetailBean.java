/*
 * Carries two request strings, djxh and username, through a plain getter and setter each; both
 * stay null until set.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class RequestDetailBean {

    private String djxh;
    private String username;

    public String getDjxh() {
        return djxh;
    }

    public void setDjxh(String djxh) {
        this.djxh = djxh;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
