package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.TransemitRevokeIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * A revoke made on another of my devices (iq:xdja:revokeChat:sync, iq:xdja:revokeGroupChat:sync).
 */
public class TransemitRevokeIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		TransemitRevokeIQ iq = new TransemitRevokeIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("type")) {
					iq.setChatType(parser.nextText());
				} else if (name.equals("receiver")) {
					iq.setReceiver(parser.nextText());
				} else if (name.equals("msgId")) {
					iq.setMsgId(parser.nextText());
				} else if (name.equals("key")) {
					iq.setKey(parser.nextText());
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
