package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.SessionCloseSyncIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * A session closed on another of my devices (iq:xdja:wechat:close:sync).
 */
public class SessionCloseSyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		SessionCloseSyncIQ iq = new SessionCloseSyncIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("closeType")) {
					iq.setClosetype(parser.nextText());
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
