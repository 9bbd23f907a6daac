package com.ralvalor.jxclient.ydsw.login.bean;

/**
 * Checks that an OA session is still valid.
 */
public class CheckRequestBean {

    private String jsessionid;

    public String getJsessionid() {
        return jsessionid;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }
}
