package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.iq.GetOfflineMessageStateResult_IQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * States of my sent messages that changed while I was offline (xdja:getChatMessageState):
 * maxId, sessionId, hasMore value="0|1", and one receipt, opened or destory element per state,
 * with attributes id ('#'-joined message ids) and status.
 */
public class OfflineMessageStatusResultIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		GetOfflineMessageStateResult_IQ iq = new GetOfflineMessageStateResult_IQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("maxId")) {
					iq.setMaxId(parser.nextText());
				} else if (name.equals("sessionId")) {
					iq.setSessionId(parser.nextText());
				} else if (name.equals("hasMore")) {
					iq.setHasMore("1".equals(parser.getAttributeValue("", "value")));
				} else if (name.equals("receipt") || name.equals("opened") || name.equals("destory")) {
					GetOfflineMessageStateResult_IQ.MessageStatusInfo info = iq.new MessageStatusInfo();
					info.setId(parser.getAttributeValue("", "id"));
					String status = parser.getAttributeValue("", "status");
					info.setStatus(status == null ? 0 : Integer.parseInt(status));
					if (name.equals("receipt")) {
						iq.getReceiptMsgStatusList().add(info);
					} else if (name.equals("opened")) {
						iq.getMsgOpenStatusList().add(info);
					} else {
						iq.getMsgDestoryStatusList().add(info);
					}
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
