/*
 * Builds a BeginVisitSyncIQ by reading events up to the closing query tag and copying the text of
 * the sessionId and wxUser elements.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.BeginVisitSyncIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class BeginVisitSyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(final XmlPullParser parser) throws Exception {
		BeginVisitSyncIQ iq = new BeginVisitSyncIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("sessionId")) {
					// nextText leaves the parser on this element's end tag, so getName now reports
					// sessionId and the wxUser check below cannot also match.
					iq.setSessionId(parser.nextText());
				}
				if (parser.getName().equals("wxUser")) {
					iq.setWxUser(parser.nextText());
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
