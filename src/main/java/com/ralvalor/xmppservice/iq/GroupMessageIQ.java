/*
 * Wraps a group chat message in an "xdja:g:chat" query. A <g> element with groupId and maxMID
 * attributes comes first, followed by the embedded message's own XML.
 */
package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class GroupMessageIQ extends IQ{

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"xdja:g:chat\">");
		buffer.append("<g id=\"")
				.append(groupId)
				.append("\" maxMID=\"")
				.append(maxMID)
				.append("\" />");
		
		// A message must be set before serialization, because toXML is called on the field without
		// a null check.
		buffer.append(message.toXML());
		buffer.append("</query>");
		return buffer.toString();
	}

	/**
	 * Empty defaults mean that unset values are written as id="" and maxMID="".
	 */
	private String groupId = "";
	private String maxMID = "";
	/**
	 * 群内消息
	 */
	private Message message = null;

	public String getGroupId() {
		return groupId;
	}

	public String getMaxMID() {
		return maxMID;
	}

	public Message getMessage() {
		return message;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMaxMID(String maxMID) {
		this.maxMID = maxMID;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
