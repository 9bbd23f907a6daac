package com.ralvalor.jxclient.ydsw.push.bean;

/**
 * An attendance push message (source "attendance").
 */
public class KaoQinMsgBean {

    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
