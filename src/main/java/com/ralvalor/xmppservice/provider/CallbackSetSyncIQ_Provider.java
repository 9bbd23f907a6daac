/*
 * Builds a CallBackSetSyncIQ by reading events up to the closing query tag and copying the text of
 * the sessionId and wxUser elements.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.CallBackSetSyncIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class CallbackSetSyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(final XmlPullParser parser) throws Exception {
		CallBackSetSyncIQ iq = new CallBackSetSyncIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("sessionId")) {
					// After nextText getName returns this element's end tag name, so the wxUser
					// test below is false on the same event.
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
