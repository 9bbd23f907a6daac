package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.UrlExtension;
import com.ralvalor.xmppservice.iq.UrlTalkExtension;

import java.net.URLDecoder;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Link previews of a message (urlns/urn:xmpp:xdja:url): each url element's value, title, intro
 * and miniMap attributes, URL-encoded as UrlTalkMessageBean sends them.
 */
public class UrlExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		UrlTalkExtension extension = new UrlTalkExtension();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("url")) {
					UrlExtension url = new UrlExtension();
					url.setUrl(decode(parser.getAttributeValue("", "value")));
					url.setTitle(decode(parser.getAttributeValue("", "title")));
					url.setIntro(decode(parser.getAttributeValue("", "intro")));
					url.setMiniMap(decode(parser.getAttributeValue("", "miniMap")));
					extension.addUrl(url);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("urlns")) {
					done = true;
				}
			}
		}
		return extension;
	}

	private static String decode(String value) throws Exception {
		return value == null ? "" : URLDecoder.decode(value, "UTF-8");
	}
}
