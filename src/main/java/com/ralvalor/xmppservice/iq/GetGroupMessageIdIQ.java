/*
 * Asks for group message ids by writing a self-closing "xdja:getGroupMessageId" query whose
 * attributes carry an optional sender and a maximum count.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class GetGroupMessageIdIQ extends IQ{

	private String fromUserId;//可以为null
	private int maxCount;
	@Override
	public String getChildElementXML() {
		StringBuffer bf = new StringBuffer();
		bf.append("<query xmlns=\"").append("xdja:getGroupMessageId").append("\" ");
		// The from attribute is left out when the sender is null or empty.
		if(!TextUtils.isEmpty(fromUserId))
			bf.append("from=\"").append(fromUserId).append("\" ");
		// maxCount is always written; when it was never set it goes out as 0.
		bf.append("maxCount=\"").append(maxCount).append("\"/>");
		return bf.toString();
	}
	public String getFromUserId() {
		return fromUserId;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	
	
}
