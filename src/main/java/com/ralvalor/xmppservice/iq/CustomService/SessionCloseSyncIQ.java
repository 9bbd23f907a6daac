/*
 * Holds a user, a session id and a close type telling another agent to close a session.
 * getChildElementXML returns null, so these fields never reach the serialized XML and are read
 * through the getters only.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 *@功能描述: 通知转让该坐席关闭某微信会话
 */

public class SessionCloseSyncIQ extends IQ
{

    //<wxUser/>
    private String wxUser;
    //<sessionId/>
    private String sessionId;
    // <!-- history/unvisit/hangup -->
    //<closetype/>
    private  String closetype;
    /**
     * No child element is produced, so the fields stay in memory.
     */
    @Override
    public String getChildElementXML() {
        return null;
    }

    /**
     * Returned unchecked; the code does not restrict it to the values listed in the field comment.
     */
    public String getClosetype() {
        return closetype;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setClosetype(String closetype) {
        this.closetype = closetype;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
