/*
 * Serializes an IQ whose child is a single query element in a bind namespace. That element wraps
 * one confirmId, which callers set through the setter before the packet is converted to XML.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 绑定微信坐席关系确认
 */

public class ConfirmBindCustomIQ extends IQ {
    private String confirmId;

    @Override
    public String getChildElementXML() {
        // The id is passed through StringUtils.escapeForXML, so a value such as a<b comes out as
        // a&lt;b and cannot break the surrounding query element.
        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat:bind\">");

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
