/*
 * Builds a ResponseCancleAttentionIQ by reading events up to the closing query tag and copying the
 * wxUser, sessionId and key element texts; elements with other names are passed over.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.ResponseCancleAttentionIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class CancleAttentionIQ_Provider implements IQProvider {
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ResponseCancleAttentionIQ iq = new ResponseCancleAttentionIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("wxUser")) {
					iq.setWxUser(parser.nextText());
					// Each match uses continue, so at most one setter runs per start tag.
					continue;
				}
				if (parser.getName().equals("sessionId")) {
					iq.setSessionId(parser.nextText());
					continue;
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
