package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.verify.ProcessVerifyStatusResultIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The state of a verification record (iq:xdja:friend:status, xdja:g:attend:status): recordId and its status (status, or the record's result).
 */
public class ProcessVerifyStatusIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ProcessVerifyStatusResultIQ iq = new ProcessVerifyStatusResultIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("recordId")) {
					iq.setRecordId(parser.nextText());
				} else if (name.equals("status") || name.equals("result")) {
					iq.setStatus(parser.nextText());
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
