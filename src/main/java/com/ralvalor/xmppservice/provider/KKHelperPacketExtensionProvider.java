/*
 * Builds a KKHelperPacketExtension from the children of an x element. It takes tip and url text,
 * the jid and u attributes of a u element, and date text parsed as a long. Unlike the iq providers
 * beside it, it ends at the closing x tag, not query.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.KKHelperPacketExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * KK小助手广播
 */
public class KKHelperPacketExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

		KKHelperPacketExtension packetExtension = new KKHelperPacketExtension();

		boolean done = false;
		while (!done) {
			int r = parser.next();
			if (r == XmlPullParser.START_TAG) {

				if (parser.getName().equals("tip")) {
					packetExtension.setTip(parser.nextText());
				} else if (parser.getName().equals("url")) {
					packetExtension.setUrl(parser.nextText());
				}else if (parser.getName().equals("u")) {
					// Both values come from attributes on u, and its text is not read.
					packetExtension.setFriendJID(parser.getAttributeValue("","jid"));
					packetExtension.setFriendNickname(parser.getAttributeValue("","u"));
				}else if (parser.getName().equals("date")) {
					// Empty or non-numeric date text makes parseLong throw NumberFormatException,
					// which reaches the caller.
					packetExtension.setDate(Long.parseLong(parser.nextText()));
				}

			} else if (r == XmlPullParser.END_TAG) {

				if (parser.getName().equals("x")) {
					done = true;
				}
			}
		}
		return packetExtension;
	}

}
