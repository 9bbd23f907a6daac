package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * Asks which submit step (button) applies to the user's new application.
 */
public class SqdtjanQueryBean {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
