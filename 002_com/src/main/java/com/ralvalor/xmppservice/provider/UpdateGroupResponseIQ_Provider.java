package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.UpdateGroupIQ_Result;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The reply to a group update in result/xdja:g:result: the group's id, maxMID and mut, as
 * attributes of g.
 */
public class UpdateGroupResponseIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		UpdateGroupIQ_Result iq = new UpdateGroupIQ_Result();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("g")) {
					iq.setId(parser.getAttributeValue("", "id"));
					iq.setMaxMID(parser.getAttributeValue("", "maxMID"));
					iq.setMut(parser.getAttributeValue("", "mut"));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("result")) {
					done = true;
				}
			}
		}
		return iq;
	}
}
