/*
 * Fills a UrlResultIQ from the text of the u and d children of the query element, stopping at the
 * closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.UrlResultIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GetUrlProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		boolean done = false;
		UrlResultIQ iq = new UrlResultIQ();
		while (!done) {
		
			int r = parser.next();
		
			if (r == XmlPullParser.START_TAG) {
		
				// A later u or d overwrites the earlier value. Other elements are ignored.
				if (parser.getName().equals("u")) {
		
					String u = parser.nextText();
					iq.setU(u);
					
				} else if (parser.getName().equals("d")) {
					
					String d = parser.nextText();
					iq.setD(d);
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
