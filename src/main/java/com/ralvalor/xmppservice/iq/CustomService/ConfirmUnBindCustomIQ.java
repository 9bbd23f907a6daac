/*
 * Serializes an IQ with a query element in an unbind namespace that wraps one confirmId. The class
 * is built the same way as the bind confirmation but uses a different namespace string.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 解绑微信坐席关系确认
 */

public class ConfirmUnBindCustomIQ extends IQ {

    private String confirmId;
    @Override
    public String getChildElementXML() {
        // The confirmId is always written and XML-escaped, so characters such as & in it become
        // entities.
        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat:unBind\">");

        //<confirmId>
        xml.append("<confirmId>").append(StringUtils.escapeForXML(confirmId)).append("</confirmId>");

        xml.append("</query>");
        return xml.toString();
    }

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

}
