package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.SendGroupMessageResult_IQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The reply to a group message (xdja:g:chat): the server date in x/date, or the reason of a refusal; the same shape that SendGroupMessageResult_IQ writes.
 */
public class SendGroupMessageResult_IQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		SendGroupMessageResult_IQ iq = new SendGroupMessageResult_IQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("date")) {
					iq.setDate(parser.nextText());
				} else if (name.equals("reason")) {
					iq.setReason(parser.nextText());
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
