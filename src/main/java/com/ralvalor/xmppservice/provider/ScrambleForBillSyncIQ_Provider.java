package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillSyncIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A grab made on another of my devices (iq:xdja:wechat:sync).
 */
public class ScrambleForBillSyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ScrambleForBillSyncIQ iq = new ScrambleForBillSyncIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("message")) {
					iq.setMessage((Message) PacketParserUtils.parseMessage(parser));
				} else if (name.equals("grabFlag")) {
					iq.setGrabFlag(parser.nextText());
				} else if (name.equals("orderType")) {
					iq.setOrderType(parser.nextText());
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
