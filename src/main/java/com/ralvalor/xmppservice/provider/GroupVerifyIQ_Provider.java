/*
 * Builds a ResponseGroup from the children of the query element. The text of recordId, groupId,
 * groupName, type, userId, result, reason and key elements goes to the matching setter, and
 * parsing ends at the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.verify.ResponseGroup;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GroupVerifyIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		
		ResponseGroup msg = new ResponseGroup();
		boolean done = false;
		
		while (!done) {
		
			int r = parser.next();
		
			// Each name is tested separately. After nextText the parser sits on that element's end
			// tag, so at most one branch runs per start tag.
			if (r == XmlPullParser.START_TAG) {
		
				if (parser.getName().equals("recordId")) {
		
					String recordId = parser.nextText();
		
					msg.setRecordId(recordId);
					
				}
		
				if (parser.getName().equals("groupId")) {
					
					String groupId = parser.nextText();
		
					msg.setGroupId(groupId);
					
				}
				
				if (parser.getName().equals("groupName")) {
					
					String groupName = parser.nextText();
		
					msg.setGroupName(groupName);
					
				}
				if (parser.getName().equals("type")) {
		
					// The type text is stored as the request type without validation.
					String type = parser.nextText();
		
					msg.setRequestType(type);
					
				}
				
				if (parser.getName().equals("userId")) {
		
					String userId = parser.nextText();
					
					msg.setUserId(userId);
					
				}
				if (parser.getName().equals("result")) {
		
					String result = parser.nextText();
		
					msg.setResult(result);
				}
				
				if (parser.getName().equals("reason")) {
		
					String reason = parser.nextText();
		
					msg.setReason(reason);
				}
				
				// key is read here but not by the sync variant of this parser.
				if (parser.getName().equals("key")) {
					
					String key = parser.nextText();
					msg.setKey(key);
				}
		
			} else if (r == XmlPullParser.END_TAG) {
		
				if (parser.getName().equals("query")) {
		
					done = true;
				}
			}
		}
		return msg;
	}

}
