/*
 * Serializes an IQ whose query element in a callbackBegin namespace carries a sessionId and then a
 * wxUser. Both values are set through the setters before serialization.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 回访会话匹配成功后请求回访者分配坐席
 */

public class RequestBeginVisitIQ extends IQ {
    private String sessionId;
    private String wxUser;


    @Override
    public String getChildElementXML() {


        // Both fields are appended without any emptiness check, each XML-escaped, in the order
        // sessionId then wxUser. Unlike RequestCloseSessionIQ, an unset value here still produces
        // its element.
        StringBuffer xml = new StringBuffer();


        xml.append("<query xmlns=\"iq:xdja:wechat:callbackBegin\">");


        //<sessionId>
        xml.append("<sessionId>").append(StringUtils.escapeForXML(sessionId)).append("</sessionId>");

        //<wxUser>
        xml.append("<wxUser>").append(StringUtils.escapeForXML(wxUser)).append("</wxUser>");
        xml.append("</query>");


        return xml.toString();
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
