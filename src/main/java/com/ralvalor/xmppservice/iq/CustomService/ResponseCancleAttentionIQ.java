/*
 * Holds a key, session id and user for an unfollow notice in memory. Because getChildElementXML
 * returns null, none of these fields appears when the IQ is serialized.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * @功能描述: 微信取消关注
 */


public class ResponseCancleAttentionIQ extends IQ {
    //xmpp->sync交互，同步取消关注通知
    private String key;//处理结果,ok,no
    /**
     * Set and read only through the accessors; no code shown derives or validates these values.
     */
    private String sessionId;
    private String wxUser;


    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getSessionId() {
        return sessionId;
    }


    public String getWxUser() {
        return wxUser;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
