/*
 * Copies the text of a talkIds element into an OfflineChatMessageStateReceiptTalkIDIQ as one
 * unsplit string, ending at the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.OfflineChatMessageStateReceiptTalkIDIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class OfflineChatMessageStateReceiptTalkIDIQ_Provider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		
		OfflineChatMessageStateReceiptTalkIDIQ iq = new OfflineChatMessageStateReceiptTalkIDIQ();
		
		boolean done = false;
		
		while (!done) {
		
			int r = parser.next();
		
			if (r == XmlPullParser.START_TAG) {
		
				// A second talkIds element would overwrite the first.
				if (parser.getName().equals("talkIds")) {
		
					String talkIds = parser.nextText();
		
					iq.setTalkIds(talkIds);
					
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
