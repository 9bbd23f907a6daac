/*
 * Carries a single talkIds string; it writes no child XML.
 */
package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.IQ;

public class OfflineChatMessageStateReceiptTalkIDIQ extends IQ {

	String talkIds;

	@Override
	public String getChildElementXML() {
		return null;
	}

	public String getTalkIds() {
		return talkIds;
	}

	public void setTalkIds(String talkIds) {
		this.talkIds = talkIds;
	}
}
