package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * A chat message I sent from another of my devices, passed on to this one (xdja:transemit:chat).
 */
public class TransemitChatIQ extends IQ {
	Message message;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
