/*
 * Carries six string fields on a Smack IQ, which are set and read only through the setters and
 * getters. getChildElementXML returns null, so the packet builds no child payload of its own from
 * them.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

public class TransmitBillSyncIQ extends IQ{
    private String sessionId;
    private String toUser;
    private String wxUser;
    private String describe;
    private String groupId;
    /**
     * Intended to hold one of the two constants below, but the setter stores any string and
     * nothing in this class checks it.
     */
    private String tansType;
    /**
     * Known values for tansType, one for a single user and one for a group.
     */
    public static final String TRANS_TYPE_USER = "user";
    public static final String TRANS_TYPE_GROUP = "group";


    @Override
    public String getChildElementXML() {
        // Null means no child element is produced, so none of the fields above appear in this
        // object's own XML.
        return null;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTansType() {
        return tansType;
    }

    public String getToUser() {
        return toUser;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTansType(String tansType) {
        this.tansType = tansType;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
