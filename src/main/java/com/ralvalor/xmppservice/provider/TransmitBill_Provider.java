package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.ResponseTransmitBillIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * A customer-service session handed to me (iq:xdja:wechat:transmit).
 */
public class TransmitBill_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ResponseTransmitBillIQ iq = new ResponseTransmitBillIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("describe")) {
					iq.setDescribe(parser.nextText());
				} else if (name.equals("fromUser")) {
					iq.setFromUser(parser.nextText());
				} else if (name.equals("sessionId")) {
					iq.setSessionId(parser.nextText());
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
