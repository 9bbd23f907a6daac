/*
 * Turns a group notice iq into a GroupNoticeIQ. The text of type, groupId, gname, oldname, key,
 * time and personId elements is copied to the matching setters as raw strings, and reading stops
 * at the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.group.GroupNoticeIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GroupNoticeIQ_Provider implements IQProvider{

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		GroupNoticeIQ notice = new GroupNoticeIQ();
		boolean done = false;
		
		while (!done) {
		
			int r = parser.next();
		
			// The checks are independent ifs. nextText leaves the parser on the matching end tag,
			// so only one of them fires per element.
			if (r == XmlPullParser.START_TAG) {
		
				if (parser.getName().equals("type")) {
		
					String type = parser.nextText();
					notice.setNoticeType(type);
					
				}
				
				if (parser.getName().equals("groupId")) {
				
					String gid = parser.nextText();
					notice.setGroupId(gid);
					
				}
				
				if (parser.getName().equals("gname")) {
					
					String gname = parser.nextText();
					notice.setgName(gname);
				}
				
				if (parser.getName().equals("oldname")) {
					
					String oldname = parser.nextText();
					notice.setOldname(oldname);
				}
				
				if (parser.getName().equals("key")) {
					
					String key = parser.nextText();
					notice.setKey(key);
				}
				
				// time is kept as the unparsed string, so no number format is enforced here.
				if (parser.getName().equals("time")) {
					
					String time = parser.nextText();
					notice.setShowTime(time);
				}
				
				if (parser.getName().equals("personId")) {
					
					String personId = parser.nextText();
					notice.setPersonId(personId);
				}
		
			} else if (r == XmlPullParser.END_TAG) {
		
				if (parser.getName().equals("query")) {
		
					done = true;
				}
			}
		}
		return notice;
	}

}
