/*
 * Sends receipts for offline chat messages. Each Message in the list is serialized through its own
 * toXML inside a <messages> element, within an "xdja:chatMessageReceipt" query.
 */
package com.ralvalor.xmppservice.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class ReceiptOfflineMessageStatusIQ extends IQ {
	
	List<Message> receptMessageStatusList = new ArrayList<Message>();

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns=\"xdja:chatMessageReceipt\">");
        buffer.append("<messages>");
        for (int i = 0; i < receptMessageStatusList.size(); i++) {
        	Message msg = receptMessageStatusList.get(i);
        	// Null entries are skipped, so a list containing gaps still serializes; an empty list
        	// yields an empty <messages></messages>.
        	if(msg != null){
        		buffer.append(msg.toXML());
        	}
        }
        buffer.append("</messages>");
        buffer.append("</query>");
        return buffer.toString();
    }

	/**
	 * Returns the live list, so callers can add receipts to it directly before serialization.
	 */
	public List<Message> getReceptMessageStatusList() {
		return receptMessageStatusList;
	}

	public void setReceptMessageStatusList(List<Message> receptMessageStatusList) {
		this.receptMessageStatusList = receptMessageStatusList;
	}
}
