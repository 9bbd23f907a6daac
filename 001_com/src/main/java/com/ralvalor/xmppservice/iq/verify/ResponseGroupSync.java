package com.ralvalor.xmppservice.iq.verify;

import org.jivesoftware.smack.packet.IQ;

/**
 * A group invitation verification handled on another of my devices (xdja:g:attend:sync).
 */
public class ResponseGroupSync extends IQ {
    private String recordId;
    private String groupId;
    private String groupName;
    private String requestType;
    private String userId;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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
