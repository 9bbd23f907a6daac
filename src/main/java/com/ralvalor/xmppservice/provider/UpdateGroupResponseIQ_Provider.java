package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The answer to a group create or edit (result/xdja:g:result): the group's new maxMID, the
 * members the server does not know (notExist, ids joined by '#'), or the reason of a refusal.
 * Read into a GroupResponseIQ, as the group tasks expect.
 */
public class UpdateGroupResponseIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		GroupResponseIQ iq = new GroupResponseIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("maxMID")) {
					iq.setMaxMID(parser.nextText());
				} else if (name.equals("notExist")) {
					iq.setNotExistUserId(parser.nextText());
				} else if (name.equals("reason")) {
					iq.setErrorReason(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("result")) {
					done = true;
				}
			}
		}
		return iq;
	}
}
