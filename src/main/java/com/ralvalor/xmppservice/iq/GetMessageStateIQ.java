/*
 * Requests the state of one message by writing an "xdja:g:ms" query that has an <id> child when an
 * id is set.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class GetMessageStateIQ extends IQ {

	/**
	 * Empty by default, so an unset id yields an empty query.
	 */
	private String messageId = "";
	
	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"xdja:g:ms\">");
		if (!TextUtils.isEmpty(messageId)) {
			buffer.append("<id>" + messageId + "</id>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
