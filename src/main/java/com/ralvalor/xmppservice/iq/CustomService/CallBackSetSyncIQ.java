/*
 * Carries a session id and a user value in memory only. The setters fill it and the getters read
 * it, while getChildElementXML returns null, so a serialized copy holds no child element and none
 * of these values.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * @功能描述: 回访会话匹配成功后通知回访协同发起会话者
 */
public class CallBackSetSyncIQ extends IQ {
    private String sessionId;
    private String wxUser;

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
