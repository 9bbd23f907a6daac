package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A customer-service order offered to grab, or the answer to my grab (iq:xdja:wechat): grabFlag, reason, reasonCode and the customer's message.
 */
public class ScrambleForBillIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ScrambleForBillIQ iq = new ScrambleForBillIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("message")) {
					iq.setMessage((Message) PacketParserUtils.parseMessage(parser));
				} else if (name.equals("grabFlag")) {
					iq.setGrabFlag(parser.nextText());
				} else if (name.equals("reason")) {
					iq.setReason(parser.nextText());
				} else if (name.equals("reasonCode")) {
					iq.setReasonCode(parser.nextText());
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
