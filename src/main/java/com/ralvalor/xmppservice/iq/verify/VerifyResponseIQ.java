package com.ralvalor.xmppservice.iq.verify;

import org.jivesoftware.smack.packet.IQ;

/**
 * Fields of the verification pushes (friend and group, direct and synced); each push has its own subclass so that listeners tell them apart.
 */
public abstract class VerifyResponseIQ extends IQ {
    private String recordId;
    private String requestType;
    private String userId;
    private String msg;
    private String result;
    private String reason;
    private String key;
    private String groupId;
    private String groupName;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
}
