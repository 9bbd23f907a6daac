/*
 * Collects offline messages, each paired with a number, in a list that is never null. It writes no
 * child XML and hands the list to callers.
 */
package com.ralvalor.xmppservice.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class OfflineMessageListIQ extends IQ {

	private List<MessageInfo> messages = new ArrayList<OfflineMessageListIQ.MessageInfo>();

	/**
	 * A non-static inner class, so instances need an enclosing OfflineMessageListIQ, as in iq.new
	 * MessageInfo(3, msg).
	 */
	public class MessageInfo {

		public MessageInfo() {

		}

		public MessageInfo(int num, Message message) {
			super();
			this.num = num;
			this.message = message;
		}

		public Message getMessage() {
			return message;
		}

		public int getNum() {
			return num;
		}

		public void setMessage(Message message) {
			this.message = message;
		}

		public void setNum(int num) {
			this.num = num;
		}

		private int num;
		private Message message;
	}

	/**
	 * No checks are made, so nulls and duplicates are appended exactly as given, in call order.
	 */
	public void addMessage(MessageInfo messageInfo) {
		messages.add(messageInfo);
	}

	@Override
	public String getChildElementXML() {
		return null;
	}

	public List<MessageInfo> getMessages() {
		return messages;
	}
}
