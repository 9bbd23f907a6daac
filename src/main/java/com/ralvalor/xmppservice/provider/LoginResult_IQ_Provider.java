/*
 * Fills a LoginResultIQ with the text of the date and isCustomer elements, both kept as strings,
 * until the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.LoginResultIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class LoginResult_IQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		boolean done = false;
		
		LoginResultIQ msg = new LoginResultIQ();
		
		while (!done) {
		
			int r = parser.next();
		
			
			
			if (r == XmlPullParser.START_TAG) {
		
				if (parser.getName().equals("date")) {
		
					String result = parser.nextText();
		
					msg.setDate(result);
					
				}
				
				// isCustomer is not converted to a boolean here, so callers interpret the raw
				// text.
				if (parser.getName().equals("isCustomer")) {
					
					String is_customer = parser.nextText();
					msg.setIsCustomer(is_customer);
				}
		
			} else if (r == XmlPullParser.END_TAG) {
		
				if (parser.getName().equals("query")) {
		
					done = true;
				}
			}
		}
		return msg;
	}

}
