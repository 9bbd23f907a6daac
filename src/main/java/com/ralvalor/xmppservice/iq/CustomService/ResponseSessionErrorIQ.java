/*
 * Holds a user, a session id and a describe text for a notice that a guided flow has failed too
 * often. getChildElementXML returns null, so the three values are carried only through the
 * accessors.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

public class ResponseSessionErrorIQ extends IQ {
//    服务端->微信，引导错误次数超限，需要切换模式

    //<wxUser/>
    private String wxUser;
    //<sessionId/>
    private String sessionId;
    //<describe/>
    private String describe;

    /**
     * Nothing is serialized from this object's fields.
     */
    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getDescribe() {
        return describe;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
