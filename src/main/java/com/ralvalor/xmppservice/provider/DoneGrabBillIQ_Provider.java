/*
 * Builds a DoneGrabBillIQ by reading events up to the closing query tag; sessionId text goes to
 * setSessionId and type text to setGrabType.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.DoneGrabBillIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class DoneGrabBillIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		DoneGrabBillIQ iq = new DoneGrabBillIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("sessionId")) {
					iq.setSessionId(parser.nextText());
				}
				
				if (parser.getName().equals("type")) {
					// The element is named type but is stored through setGrabType.
					iq.setGrabType(parser.nextText());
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
