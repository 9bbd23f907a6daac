/*
 * Builds a BindCustomSyncIQ from the text of its result element, reading events until the closing
 * query tag; every other element is passed over, so setResult stays uncalled if result is absent.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.BindCustomSyncIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class BindCustomSyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		BindCustomSyncIQ iq = new BindCustomSyncIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("result")) {
					iq.setResult(parser.nextText());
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
