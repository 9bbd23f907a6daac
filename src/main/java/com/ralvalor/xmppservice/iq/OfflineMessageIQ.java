package com.ralvalor.xmppservice.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * The offline messages fetched by id (xdja:getChatMessage, xdja:getGroupMessage), in the order the
 * server sent them.
 */
public class OfflineMessageIQ extends IQ {
	private List<Message> messages = new ArrayList<Message>();

	public void addMessage(Message message) {
		messages.add(message);
	}

	public List<Message> getMessages() {
		return messages;
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
