/*
 * Parses an account-invalid packet extension. It reads events until the closing x tag and copies
 * the text of each account element into a new AccountInvalidPacketExtension; other elements are
 * passed over, and setAccount is never called if no account appears.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.AccountInvalidPacketExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class AccountInvalidPacketExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		AccountInvalidPacketExtension iq = new AccountInvalidPacketExtension();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("account")) {
					iq.setAccount(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Only the closing x ends the loop, so other end tags are passed over.
				if (parser.getName().equals("x")) {
					done = true;
				}
			}
		}
		return iq;
	}

}
