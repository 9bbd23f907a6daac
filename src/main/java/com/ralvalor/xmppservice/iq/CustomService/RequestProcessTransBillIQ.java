/*
 * Serializes a reply to a forwarding request as a query element in a transmitResult namespace. The
 * query has four elements in a fixed order: sessionId, wxUser, sourceUser, result. None of them is
 * optional, and each value is XML-escaped.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 微信用户回执调查结果
 */


public class RequestProcessTransBillIQ extends IQ{
    /**
     * Suggested values for result; the setter does not restrict it to these.
     */
    public static final String RESULT_YES = "yes";
    public static final String RESULT_NO = "no";

    private String sessionId;
    private String wxUser;
    private String result;///yes or no
    /**
     * The user who asked for the forward; it is echoed back as the sourceUser element.
     */
    private String sourceUser;//请求转发人

    @Override
    public String getChildElementXML() {
        // No field is checked for emptiness here, unlike the transmit request. All four setters
        // are therefore expected to run before the packet is serialized, and the element order
        // stays sessionId, wxUser, sourceUser, result.
        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat:transmitResult\">");
        //<sessionId>
        xml.append("<sessionId>").append(StringUtils.escapeForXML(sessionId)).append("</sessionId>");
        //<wxUser>
        xml.append("<wxUser>").append(StringUtils.escapeForXML(wxUser)).append("</wxUser>");
        //<sourceUser>
        xml.append("<sourceUser>").append(StringUtils.escapeForXML(sourceUser)).append("</sourceUser>");
        //<result>
        xml.append("<result>").append(StringUtils.escapeForXML(result)).append("</result>");
        xml.append("</query>");

        return xml.toString();
    }

    public String getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSourceUser() {
        return sourceUser;
    }

    public String getWxUser() {
        return wxUser;
    }


    public void setResult(String result) {
        this.result = result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSourceUser(String sourceUser) {
        this.sourceUser = sourceUser;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
