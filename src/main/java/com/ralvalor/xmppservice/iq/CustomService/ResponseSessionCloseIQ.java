/*
 * Holds the fields of a session-closed notice: key, describe, wxUser, sessionId and closeType. All
 * are plain strings set and read through the accessors. getChildElementXML returns null, so none
 * of them is written when the IQ is serialized.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

public class ResponseSessionCloseIQ extends IQ {
//服务端->微信，通知微信端，服务侧，该会话服务结束。需要具体区分挂起会话，历史会话和未接入会话

    //    <key>ok/no</key>
    private String key;
    //<describe/>
    private String describe;
    //<wxUser/>
    private String wxUser;
    //<sessionId/>
    private String sessionId;
    // <!-- history/unvisit/hangup -->
    //<closeType/>
    private String closeType;

    /**
     * A null child means this object only carries values in memory.
     */
    @Override
    public String getChildElementXML() {
        return null;
    }

    /**
     * Returned unchecked; the code does not limit it to the values named in the field comment.
     */
    public String getCloseType() {
        return closeType;
    }

    public String getDescribe() {
        return describe;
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

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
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
