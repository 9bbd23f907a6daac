/*
 * Builds a ResponseFriendSync from the children of an iq's query element. The text of each
 * recordId, type, userId, msg, result or reason element goes to the matching setter, and reading
 * stops at the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.verify.ResponseFriendSync;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class FriendVerifySyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		
		ResponseFriendSync msg = new ResponseFriendSync();
		
		boolean done = false;
		while (!done) {
		
			// Other elements are stepped over. A repeated child overwrites the earlier value.
			int r = parser.next();
		
			if (r == XmlPullParser.START_TAG) {
		
				if (parser.getName().equals("recordId")) {
					
					// nextText leaves the parser on this element's end tag, so getName still
					// returns this name and none of the later checks match.
					msg.setRecordId(parser.nextText());
				}
		
				if (parser.getName().equals("type")) {
					
					msg.setRequestType(parser.nextText());
				}
				
				if (parser.getName().equals("userId")) {
					
					msg.setUserId(parser.nextText());
				}
				
				if (parser.getName().equals("msg")) {
					
					msg.setMsg(parser.nextText());
				}
				
				if (parser.getName().equals("result")) {
					
					msg.setResult(parser.nextText());
				}
				
				if (parser.getName().equals("reason")) {
					
					msg.setReason(parser.nextText());
				}
		
			} else if (r == XmlPullParser.END_TAG) {
		
				if (parser.getName().equals("query")) {
		
					done = true;
				}
			}
		}
		return msg;
	}

}
