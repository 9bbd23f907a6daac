/*
 * Builds a ResponseChangeOwnerIQ from the text of its result and reason elements, reading events
 * until the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.group.ResponseChangeOwnerIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class ChangeOwner_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		ResponseChangeOwnerIQ iq = new ResponseChangeOwnerIQ();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("result")) {
					// The parser now sits on the result end tag, so the reason test below does not
					// fire on the same event.
					iq.setResult(parser.nextText());
				}

				if (parser.getName().equals("reason")) {
					iq.setReason(parser.nextText());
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
