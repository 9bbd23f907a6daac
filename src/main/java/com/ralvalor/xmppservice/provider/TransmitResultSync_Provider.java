package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.RequestProcessTransBillIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * A hand-over answered on another of my devices (iq:xdja:wechat:transmitResult:sync).
 */
public class TransmitResultSync_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		RequestProcessTransBillIQ iq = new RequestProcessTransBillIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("result")) {
					iq.setResult(parser.nextText());
				} else if (name.equals("sessionId")) {
					iq.setSessionId(parser.nextText());
				} else if (name.equals("sourceUser")) {
					iq.setSourceUser(parser.nextText());
				} else if (name.equals("wxUser")) {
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
