/*
 * Collects per-user message states into a GetBatchMsgStateIQ_Result. Each u element becomes a
 * BacthMemberMessageState_ProviderBean whose user name is its n attribute and whose state is its
 * text, handed to addState in document order until the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.bean.BacthMemberMessageState_ProviderBean;
import com.ralvalor.xmppservice.iq.GetBatchMsgStateIQ_Result;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GetBatchMsgStateResult_IQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		boolean done = false;
		GetBatchMsgStateIQ_Result iq = new GetBatchMsgStateIQ_Result();
		
		while (!done) {
		
			int r = parser.next();
		
			if (r == XmlPullParser.START_TAG) {
		
				
				if (parser.getName().equals("u")) {
					
					BacthMemberMessageState_ProviderBean provider_bean = new BacthMemberMessageState_ProviderBean();
					
					// Read the attribute first, because nextText moves the parser off the start
					// tag, where attributes are available.
					String name = parser.getAttributeValue("", "n");
					String state = parser.nextText();
					
					provider_bean.setUserName(name);
					provider_bean.setState(state);
					// Each u element yields its own bean, so a repeated user name gives two beans.
					iq.addState(provider_bean);
					
				}
		
			} else if (r == XmlPullParser.END_TAG) {
		
				if (parser.getName().equals("query")) {
		
					done = true;
				}
			}
		}
		return iq;
	}
}
