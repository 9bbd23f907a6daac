/*
 * Carries a grab request internally: an orderType, user, session id, grabFlag and an attached
 * Smack Message. getChildElementXML returns null, so none of this is written into the IQ's own
 * XML. Callers fill and read it through the accessors.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * @功能描述: 同步抢单请求
 */


public class ScrambleForBillSyncIQ extends IQ {
    /**
     * These strings equal RequestGrapBillIQ's RECEIVE_ORDER and TO_GRAB values, so a value taken
     * from one class matches the other. setOrderType still accepts any string.
     */
    public static final String RECEIVEORDER="receiveOrder";
    public static final String TOGRAB="toGrab";
    private String orderType;
    private String wxUser;
    private String sessionId;
    /**
     * Held by reference; the getter returns the same Message instance that was set.
     */
    private Message message;
    private String grabFlag;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getGrabFlag() {
        return grabFlag;
    }

    public Message getMessage() {
        return message;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setGrabFlag(String grabFlag) {
        this.grabFlag = grabFlag;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
