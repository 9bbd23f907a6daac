package com.ralvalor.xmppservice.bean;

import java.io.Serializable;

/**
 * An unread message that mentions me: its id, its sender and its time.
 */
public class UnReadMsg implements Serializable {
    private String messageId;
    private String messageSender;
    private long time;

    public UnReadMsg(String messageId, String messageSender, long time) {
        this.messageId = messageId;
        this.messageSender = messageSender;
        this.time = time;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageSender() {
        return messageSender;
    }

    public long getTime() {
        return time;
    }
}
