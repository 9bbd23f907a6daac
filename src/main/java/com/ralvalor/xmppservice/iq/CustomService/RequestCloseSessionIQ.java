/*
 * Serializes a query element that asks for a session to be closed. The optional wxUser and
 * sessionId elements are followed by a type element whose text is always closeSession, and the
 * whole query uses the general wechat namespace shared with RequestGrapBillIQ.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 协同发起通知服务器端会话关闭
 */
public class RequestCloseSessionIQ extends IQ {
    private String sessionId;
    private String wxUser;

    @Override
    public String getChildElementXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat\">");

        //<wxUser>
        if (!TextUtils.isEmpty(wxUser)) {
            xml.append("<wxUser>").append(StringUtils.escapeForXML(wxUser)).append("</wxUser>");
        }

        //<sessionId>
        if (!TextUtils.isEmpty(sessionId)) {
            xml.append("<sessionId>").append(StringUtils.escapeForXML(sessionId)).append("</sessionId>");
        }

        //<type>
        xml.append("<type>").append("closeSession").append("</type>");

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
