/*
 * Builds an AtMeGroupListIQ of unread groups. A groupInfo element opens an UnReadGroup, each msg
 * inside it adds an UnReadMsg built from its id, sender and time attributes, and the group joins
 * the result at its closing tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.bean.UnReadGroup;
import com.ralvalor.xmppservice.bean.UnReadMsg;
import com.ralvalor.xmppservice.iq.AtMeGroupListIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 离线@消息解析
 */
public class OfflineAtMessage_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		boolean done = false;
		// The result stays null until a groups start tag appears. Without one the method returns
		// null, and closing groupInfo tags are dropped.
		AtMeGroupListIQ respIQ = null;
		UnReadGroup group = null;
		while (!done) {
			int r = parser.next();
			if (r == XmlPullParser.START_TAG) {
				if (parser.getName().equals("groups")) {
					respIQ = new AtMeGroupListIQ();
				} else if (parser.getName().equals("groupInfo")) {
					String groupJid = parser.getAttributeValue("", "id");
					group = new UnReadGroup();
					group.setGroupId(groupJid);
				} else if (parser.getName().equals("msg")) {
					String tempId = parser.getAttributeValue("", "id");
					String talkID = parser.getAttributeValue("", "sender");
					String time = parser.getAttributeValue("", "time");
					// time must be numeric. A missing attribute reaches parseLong as null and
					// throws NumberFormatException.
					UnReadMsg msg = new UnReadMsg(tempId,talkID,Long.parseLong(time));
					// A msg before any groupInfo is discarded. After a group closes, group still
					// refers to it.
					if(group!= null) {
						group.addMessage(msg);
					}
				}
			} else if (r == XmlPullParser.END_TAG) {
				if (parser.getName().equals("query")) {
					done = true;
				} else if (parser.getName().equals("groupInfo")) {
					if (respIQ != null) {
						respIQ.addGroup(group);
					}
				}
			}
		}
		return respIQ;
	}
}
