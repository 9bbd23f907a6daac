/*
 * Holds a group id, a maxMId value and a Smack Message so they can be passed along together.
 * getChildElementXML returns null, so the packet carries no child XML of its own.
 */
package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * 发送群组消息给其他端
 *
 */
public class TransemitGroupChatIQ extends IQ {
	String gid;
	String maxMId;
	Message message;
	
	public String getGid() {
		return gid;
	}

	public String getMaxMId() {
		return maxMId;
	}

	public Message getMessage() {
		return message;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setMaxMId(String maxMId) {
		this.maxMId = maxMId;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
