/*
 * Requests offline chat message states page by page. The "xdja:getChatMessageState" query carries
 * an optional from attribute, maxCount and maxId attributes, and an optional sessionId child.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class GetOfflineMessageStateIQ extends IQ{

	int count;
	String maxId;
	String sessionId;
	/**
	 * getFrom and setFrom are overridden to use this field, so any caller of them on this packet
	 * sees this value rather than the one kept by the Smack base class.
	 */
	String from;
	
	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"xdja:getChatMessageState\" ");
		if(!TextUtils.isEmpty(from)){
			buffer.append(" from=\"" + from + "\"");
		}
		// Always written; an unset count is sent as 0.
		buffer.append(" maxCount=\"" + count + "\"");
		// Written unconditionally; an unset maxId is concatenated as the text null.
		buffer.append(" maxId=\"" + maxId + "\"");
		buffer.append(">");
		
		// The sessionId child appears only when a non-empty session id is set; otherwise the query
		// closes straight after its attributes.
		if(!TextUtils.isEmpty(sessionId)){
			buffer.append("<sessionId>");
			buffer.append(sessionId);
			buffer.append("</sessionId>");
		}
		
		buffer.append("</query>");
		return buffer.toString();
	}
	
	public int getCount() {
		return count;
	}

	@Override
	public String getFrom() {
		return from;
	}

	public String getMaxId() {
		return maxId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public void setFrom(String from) {
		this.from = from;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}


}
