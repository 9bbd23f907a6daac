package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.TransemitGroupChatIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A group message sent from another of my devices (xdja:transemit:groupchat): g with id and maxMID, and the message.
 */
public class TransemitGroupChatIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		TransemitGroupChatIQ iq = new TransemitGroupChatIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("message")) {
					iq.setMessage((Message) PacketParserUtils.parseMessage(parser));
				} else if (name.equals("g")) {
					iq.setGid(parser.getAttributeValue("", "id"));
					iq.setMaxMId(parser.getAttributeValue("", "maxMID"));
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
