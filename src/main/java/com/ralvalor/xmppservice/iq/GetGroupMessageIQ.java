/*
 * Requests group messages by id. The id list is joined with "#" into a single <msgId> element
 * inside an "xdja:getGroupMessage" query.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetGroupMessageIQ extends IQ{

	private List<String> messageIDs = null;
	
	/**
	 * Joins the ids in list order with "#" between neighbours; for example, [a, b, c] becomes
	 * "a#b#c". It returns null when no list is set and "" for an empty list.
	 */
	private String getMsgIdStr(){
		String idStr = null;
		if(messageIDs != null){
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < messageIDs.size(); i ++ ){
				sb.append(messageIDs.get(i));
				if(i < messageIDs.size() - 1)
					sb.append("#");
			}
			idStr = sb.toString();
		}
		return idStr;
	}
	
	@Override
	public String getChildElementXML() {
		
		String msgIdStr;
		msgIdStr = getMsgIdStr();
		
		StringBuffer bf = new StringBuffer();
		bf.append("<query xmlns=\"").append("xdja:getGroupMessage").append("\">");
		// Both the null and the empty join result leave the query without a <msgId> child.
		if(!TextUtils.isEmpty(msgIdStr)){
			bf.append("<msgId>").append(msgIdStr).append("</msgId>");
		}
		bf.append("</query>");
		
		return bf.toString();
	}

	public List<String> getMessageIDs() {
		return messageIDs;
	}

	public void setMessageIDs(List<String> messageIDs) {
		this.messageIDs = messageIDs;
	}
}
