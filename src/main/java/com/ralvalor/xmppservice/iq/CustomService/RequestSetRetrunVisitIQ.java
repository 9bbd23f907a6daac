/*
 * Serializes a query element in a callbackSet namespace with a sessionId and then a wxUser
 * element. The two values come from the setters, and the resulting IQ goes out as a request for a
 * return visit.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 微信端发起回访请求给坐席
 */
public class RequestSetRetrunVisitIQ extends IQ {

    private String sessionId;
    private String wxUser;

    @Override
    public String getChildElementXML() {
        // Both elements are always written and escaped, in the order sessionId then wxUser. There
        // is no emptiness check, so an unset field still yields its element.
        StringBuffer xml = new StringBuffer();

        xml.append("<query xmlns=\"iq:xdja:wechat:callbackSet\">");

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
