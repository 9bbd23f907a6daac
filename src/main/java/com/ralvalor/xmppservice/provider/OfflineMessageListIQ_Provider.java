/*
 * Reads offline messages wrapped in msgInfo elements into an OfflineMessageListIQ. Each msgInfo
 * gives a MessageInfo holding its num attribute and the message inside it, which Smack's
 * PacketParserUtils parses. An inner loop walks each msgInfo subtree, and the outer loop ends at
 * the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.OfflineMessageListIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OfflineMessageListIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		boolean done = false;
		OfflineMessageListIQ respIQ = new OfflineMessageListIQ();
		while (!done) {
			int r = parser.next();
			if (r == XmlPullParser.START_TAG) {
				if (parser.getName().equals("msgInfo")) {
					// MessageInfo is an inner class, so it is created through the respIQ instance.
					OfflineMessageListIQ.MessageInfo info = respIQ
							.new MessageInfo();
					// A missing or non-numeric num makes parseInt throw NumberFormatException.
					info.setNum(Integer.parseInt(parser.getAttributeValue("",
							"num")));
					boolean subDone = false;
					// The inner loop consumes everything up to this msgInfo's own end tag, so the
					// outer loop resumes after it.
					while (!subDone) {
						int next = parser.next();
						if (next == XmlPullParser.START_TAG) {
							if (parser.getName().equals("message")) {
								// parseMessage reads through the message's end tag, so its child
								// elements never reach these name checks.
								info.setMessage((Message) PacketParserUtils
										.parseMessage(parser));
								respIQ.addMessage(info);
							}
						} else if (next == XmlPullParser.END_TAG) {
							if (parser.getName().equals("msgInfo")) {
								subDone = true;
							}
						}
					}
				}
			} else if (r == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		return respIQ;
	}

}
