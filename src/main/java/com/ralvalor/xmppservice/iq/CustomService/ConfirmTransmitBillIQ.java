/*
 * Serializes an IQ with a query element in the transmit namespace holding only a confirmId.
 * RequestTransmitBillIQ uses the same namespace, so the two packets are told apart by their child
 * elements, not by the namespace.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 报文转发调查结果确认
 */


public class ConfirmTransmitBillIQ extends IQ{
    private String confirmId;

    @Override
    public String getChildElementXML() {
        // The output is the fixed query wrapper around one escaped confirmId element, with no
        // optional parts.
        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat:transmit\">");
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
