package com.ralvalor.push;

import support.org.jivesoftware.smack.packet.IQ;

/**
 * 回复消息接收情况的包
 * 
 */
public class ReplyIQ extends IQ {
	private String msgID = null;
	private String state = null;

	/**
	 * Reports a message's receipt: its id and state, each left out when null.
	 */
	public ReplyIQ(String msgID, String state) {
		setType(IQ.Type.SET);
		this.msgID = msgID;
		this.state = state;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"jabber:iq:receipt\">");
		if (msgID != null) {
			buf.append("<id>");
			buf.append(msgID);
			buf.append("</id>");
		}
		if (state != null) {
			buf.append("<state>");
			buf.append(state);
			buf.append("</state>");
		}
		buf.append("</query>");
		return buf.toString();
	}

}
