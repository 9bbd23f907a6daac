package com.ralvalor.jxclient.ydsw.push.bean;

/**
 * A tax push message (msg of a push with source "ydsw"): type 1001 document, 1002 meeting, 1003 device repair, 1004 notice.
 */
public class PushMsgBean {

    private String type;
    private String content;
    private String fromuser;
    private long time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromuser() {
        return fromuser;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
