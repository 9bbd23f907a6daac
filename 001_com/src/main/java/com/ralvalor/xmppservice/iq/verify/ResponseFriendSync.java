package com.ralvalor.xmppservice.iq.verify;

import org.jivesoftware.smack.packet.IQ;

/**
 * A friend verification handled on another of my devices (iq:xdja:friend:sync).
 */
public class ResponseFriendSync extends IQ {
    private String recordId;
    private String requestType;
    private String userId;
    private String msg;
    private String result;
    private String reason;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
