/*
 * Builds a ResponseGroupSync from the query element's children. The text of recordId, groupId,
 * groupName, type, userId, result and reason goes to the matching setter until the closing query
 * tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.verify.ResponseGroupSync;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GroupVerifySyncIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		
		ResponseGroupSync msg = new ResponseGroupSync();
		boolean done = false;
		
		while (!done) {
		
			int r = parser.next();
		
			// Unlisted elements are stepped over. A repeated element overwrites the earlier value.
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
					
					// The raw type text becomes the request type.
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
		
			} else if (r == XmlPullParser.END_TAG) {
		
				if (parser.getName().equals("query")) {
		
					done = true;
				}
			}
		}
		return msg;
	}

}
