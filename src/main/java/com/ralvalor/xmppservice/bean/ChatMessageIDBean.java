package com.ralvalor.xmppservice.bean;

/**
 * An offline message id with the time the server stored it.
 */
public class ChatMessageIDBean {
    private String id;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
