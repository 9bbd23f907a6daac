package com.ralvalor.swbg.autocheck.business;

import java.util.Map;

/**
 * One request to the attendance proxy: its address and the form fields sent.
 */
public class RequestBean {

    private String url;
    private Map<String, String> param;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
