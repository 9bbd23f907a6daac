package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the server for a file's upload and download addresses (jabber:iq:xdja:queryFileAddr); the
 * receiver is the person or group the file goes to. The reply is a UrlResultIQ.
 */
public class GetUrlIQ extends IQ {
	private String receiver;

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer("<query xmlns=\"jabber:iq:xdja:queryFileAddr\">");
		if (receiver != null) {
			buf.append("<receiver>").append(StringUtils.escapeForXML(receiver)).append("</receiver>");
		}
		buf.append("</query>");
		return buf.toString();
	}
}
