/*
 * Builds a ChangeOwnerNoticeIQ by reading events up to the closing query tag and copying the texts
 * of groupId, the old and new owner ids and names, and key. Each match calls continue, so one
 * start tag sets at most one field, and a missing element just leaves its setter uncalled.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.group.ChangeOwnerNoticeIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class ChangeOwnerNotice_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		ChangeOwnerNoticeIQ iq = new ChangeOwnerNoticeIQ();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("groupId")) {
					iq.setGroupId(parser.nextText());
					continue;
				}

				if (parser.getName().equals("oldOwner")) {
					iq.setOldOwner(parser.nextText());
					continue;
				}
				
				if (parser.getName().equals("oldOwnerName")) {
					iq.setOldOwnerName(parser.nextText());
					continue;
				}

				if (parser.getName().equals("newOwner")) {
					iq.setNewOwner(parser.nextText());
					continue;
				}
				
				if (parser.getName().equals("newOwnerName")) {
					iq.setNewOwnerName(parser.nextText());
					continue;
				}

				if (parser.getName().equals("key")) {
					iq.setKey(parser.nextText());
					continue;
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				// Only a closing query ends parsing; end tags of the inner elements are consumed
				// by nextText or ignored here.
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		
		return iq;
	}
}
