/*
 * Reports one group id in an "xdja:g" query as a self-closing <g id="..."/> element. The element
 * is left out when the id is empty.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class GroupHasUpdatedIQ extends IQ{

	String id  = "";
	
	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"xdja:g\">");

		if (!TextUtils.isEmpty(id)) {
			buffer.append("<g id=").append("\"" + id + "\"").append(" />");
		}

		buffer.append("</query>");
		return buffer.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
