/*
 * Builds a ResponseBindCustomIQ by reading events up to the closing query tag and copying the text
 * of the describe and key elements; other elements are passed over.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.ResponseBindCustomIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class BindCustomIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ResponseBindCustomIQ iq = new ResponseBindCustomIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("describe")) {
					iq.setDescribe(parser.nextText());
					// continue skips the key check, since the parser already sits on the describe
					// end tag.
					continue;
				}
				if (parser.getName().equals("key")) {
					iq.setKey(parser.nextText());
					continue;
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
