/*
 * Holds a session id and a user value as a plain carrier. getChildElementXML returns null, so
 * Smack serializes the IQ with no child element. The two values therefore only travel inside the
 * program, through the setters and getters.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * @功能描述: 回访会话匹配成功后通知请求回访者
 */
public class BeginVisitSyncIQ extends IQ {
    private String sessionId;
    private String wxUser;

    /**
     * Returning null rather than building a query means nothing set on this object is written into
     * the outgoing XML.
     */
    @Override
    public String getChildElementXML() {


        return null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
