/*
 * Collects every message element inside the query into an OfflineMessageIQ, parsing each with
 * Smack's PacketParserUtils, until the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.OfflineMessageIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OfflineMessageProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		OfflineMessageIQ iq = new OfflineMessageIQ();
		
		boolean done = false;
		
		while (!done) {
			int r = parser.next();

			if (r == XmlPullParser.START_TAG) {

			
				if (parser.getName().equals("message")) {
					// parseMessage consumes the whole message subtree up to its end tag. That
					// keeps nested elements from reaching this loop and stops a child named query
					// from ending parsing early.
					Message message = (Message)PacketParserUtils.parseMessage(parser);
					iq.addMessage(message);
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
