package com.ralvalor.push;

import support.org.jivesoftware.smack.packet.IQ;

public class RegIQ extends IQ {
	private String hashset = null;
	private String card_id = null;

	/**
	 * Sent as a GET. hashset goes out as digest and card_id as username; null fields are left out.
	 */
	public RegIQ(String hashset, String card_id) {
		setType(IQ.Type.GET);
		this.hashset = hashset;
		this.card_id = card_id;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"jabber:iq:auth\">");
		if (hashset != null) {
			buf.append("<digest>");
			buf.append(hashset);
			buf.append("</digest>");
		}
		if (card_id != null) {
			buf.append("<username>");
			buf.append(card_id);
			buf.append("</username>");
		}
		buf.append("</query>");
		return buf.toString();
	}

}
