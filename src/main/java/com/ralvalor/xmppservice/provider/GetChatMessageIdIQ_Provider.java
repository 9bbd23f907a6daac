/*
 * Reads message ids into a GetMessageIdIQ_Result. It takes a hasMore flag, one ChatMessageIDBean
 * per msgId element, and the session id. msgId carries its data in attributes, while sessionId
 * uses element text, and parsing ends at the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import android.text.TextUtils;

import com.ralvalor.xmppservice.bean.ChatMessageIDBean;
import com.ralvalor.xmppservice.iq.GetMessageIdIQ_Result;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GetChatMessageIdIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		boolean done = false;
		GetMessageIdIQ_Result iq = new GetMessageIdIQ_Result();
		while (!done) {
		
			int r = parser.next();
		
			if (r == XmlPullParser.START_TAG) {
		
				if (parser.getName().equals("hasMore")) {
		
					String value = parser.getAttributeValue("", "value");
					// Only the exact string "1" counts as true. A missing attribute (null), "0" or
					// "true" all give false.
					boolean hasmore = "1".equals(value)?true:false;
					iq.setHasmore(hasmore);
					
				}
		
				if (parser.getName().equals("msgId")) {
					
					ChatMessageIDBean message_id = new ChatMessageIDBean();
					// Only attributes are read here, so any text inside msgId is passed over by
					// the loop.
					String id = parser.getAttributeValue("","id");
					String time = parser.getAttributeValue("","time");
					message_id.setId(id);
					
					// An empty or missing time falls back to the current clock in milliseconds. A
					// non-numeric one makes parseLong throw NumberFormatException out of parseIQ.
					if(TextUtils.isEmpty(time)) {
						message_id.setTime(System.currentTimeMillis());
					} else {
						message_id.setTime(Long.parseLong(time));
					}
					
					iq.addMessage(message_id);
					
				}
				
				if (parser.getName().equals("sessionId")) {
					
					String session_id = parser.nextText();
					iq.setWxSessionId(session_id);
					
				}
		
			} else if (r == XmlPullParser.END_TAG) {
		
				if (parser.getName().equals("query")) {
		
					done = true;
				}
			}
		}
		return iq;
	}
}
