package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.CustomService.NewSession;
import com.ralvalor.xmppservice.iq.CustomService.ResponseSessionCheckIQ;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The server's session check (iq:xdja:wechat:sessionCheck): the '#'-joined doing, waiting and
 * closing session lists, and newSessions with one session element (sessionId, wxUserId, status,
 * content) per new session.
 */
public class SessionCheck_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ResponseSessionCheckIQ iq = new ResponseSessionCheckIQ();
		ArrayList<NewSession> newSessions = new ArrayList<NewSession>();
		NewSession session = null;
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("doingSessionIdList")) {
					iq.setDoingSessionIdList(parser.nextText());
				} else if (name.equals("waitVisitIdList")) {
					iq.setWaitVisitIdList(parser.nextText());
				} else if (name.equals("closeSessionIdList")) {
					iq.setCloseSessionIdList(parser.nextText());
				} else if (name.equals("session")) {
					session = new NewSession();
					newSessions.add(session);
				} else if (session != null && name.equals("sessionId")) {
					session.setSessionId(parser.nextText());
				} else if (session != null && name.equals("wxUserId")) {
					session.setWxUserId(parser.nextText());
				} else if (session != null && name.equals("status")) {
					session.setStatus(Integer.parseInt(parser.nextText()));
				} else if (session != null && name.equals("content")) {
					session.setContent(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		iq.setNewSessions(newSessions);
		return iq;
	}
}
