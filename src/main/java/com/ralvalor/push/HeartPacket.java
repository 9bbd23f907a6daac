package com.ralvalor.push;

import support.org.jivesoftware.smack.packet.Packet;

/**
 * 心跳包
 * 
 */
public class HeartPacket extends Packet {

	/**
	 * The heartbeat is sent as the bare empty element <p/>.
	 */
	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<p/>");
		return buf.toString();
	}

}
