package com.ralvalor.push;

import org.androidpn.client.XmppManager;

import support.org.jivesoftware.smack.packet.IQ;

public class LoginIQ extends IQ {
	private String hashset = null;
	private String card_id = null;

	/**
	 * Sent as a SET; null fields are left out of the query.
	 */
	public LoginIQ(String hashset, String card_id) {
		setType(IQ.Type.SET);
		this.hashset = hashset;
		this.card_id = card_id;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"jabber:iq:auth\">");
		if (hashset != null) {
			buf.append("<hashset>");
			buf.append(hashset);
			buf.append("</hashset>");
		}
		if (card_id != null) {
			buf.append("<card_id>");
			buf.append(card_id);
			buf.append("</card_id>");
		}
		// The resource element is always sent, even when both fields are null.
		buf.append("<resource>" + XmppManager.getXmppResourceName()
				+ "</resource>");
		buf.append("</query>");
		return buf.toString();
	}

}
