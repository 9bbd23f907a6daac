package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.WorkCirclePushIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * A work-circle notice (iq:xdja:workcircle): a comment or praise on a topic.
 */
public class WorkCirclePushIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		WorkCirclePushIQ iq = new WorkCirclePushIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("commentId")) {
					iq.setCommentId(parser.nextText());
				} else if (name.equals("content")) {
					iq.setContent(parser.nextText());
				} else if (name.equals("createTime")) {
					iq.setCreateTime(parser.nextText());
				} else if (name.equals("fromId")) {
					iq.setFromId(parser.nextText());
				} else if (name.equals("key")) {
					iq.setKey(parser.nextText());
				} else if (name.equals("mode")) {
					iq.setMode(parser.nextText());
				} else if (name.equals("toId")) {
					iq.setToId(parser.nextText());
				} else if (name.equals("topicIconUrl")) {
					iq.setTopicIconUrl(parser.nextText());
				} else if (name.equals("topicId")) {
					iq.setTopicId(parser.nextText());
				} else if (name.equals("topicSummary")) {
					iq.setTopicSummary(parser.nextText());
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
