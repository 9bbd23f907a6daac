/*
 * Builds a ResponseFriend by reading events up to the closing query tag and copying the text of
 * recordId, type, userId, msg, result, reason and key into matching setters, with type going to
 * setRequestType.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.verify.ResponseFriend;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class FriendVerifyIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		
		ResponseFriend iq = new ResponseFriend();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("recordId")) {
					// Without continue, the later checks still run, but getName now reports this
					// element's end tag, so none of them match.
					iq.setRecordId(parser.nextText());
				}
				
				if (parser.getName().equals("type")) {
					iq.setRequestType(parser.nextText());
				}
				
				if (parser.getName().equals("userId")) {
					iq.setUserId(parser.nextText());
				}
				
				if (parser.getName().equals("msg")) {
					iq.setMsg(parser.nextText());
				}
			
				if (parser.getName().equals("result")) {
					iq.setResult(parser.nextText());
				}
				
				if (parser.getName().equals("reason")) {
					iq.setReason(parser.nextText());
				}
				
				if (parser.getName().equals("key")) {
					iq.setKey(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		
	    return iq;
	}
}
