package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * A customer binding handled on another of my devices (iq:xdja:wechat:bind:sync).
 */
public class BindCustomSyncIQ extends IQ {
    private String result;
    private String sessionId;
    private String wxUser;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
