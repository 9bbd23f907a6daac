package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.TransmitBillSyncIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * A session handed on from another of my devices (iq:xdja:wechat:transmit:sync).
 */
public class TransmitBillSyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		TransmitBillSyncIQ iq = new TransmitBillSyncIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("describe")) {
					iq.setDescribe(parser.nextText());
				} else if (name.equals("groupId")) {
					iq.setGroupId(parser.nextText());
				} else if (name.equals("sessionId")) {
					iq.setSessionId(parser.nextText());
				} else if (name.equals("type")) {
					iq.setTansType(parser.nextText());
				} else if (name.equals("toUser")) {
					iq.setToUser(parser.nextText());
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
