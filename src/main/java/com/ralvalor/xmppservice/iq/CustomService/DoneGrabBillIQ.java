/*
 * Holds a session id and a grabType string for in-memory use. getChildElementXML returns null, so
 * neither value is written when the IQ is serialized, and callers read them back only through the
 * getters.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * @功能描述: 微信抢单处理结果通知
 */
public class DoneGrabBillIQ extends IQ {

    private String sessionId;
    private String grabType;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getGrabType() {
        return grabType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setGrabType(String grabType) {
        this.grabType = grabType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
