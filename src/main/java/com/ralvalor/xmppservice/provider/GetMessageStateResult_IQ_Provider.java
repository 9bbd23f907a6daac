/*
 * Collects message states into a GetMessageStateResult_IQ. Each m element becomes a
 * BacthMemberMessageState_ProviderBean, with its n attribute as user name and its text as state,
 * passed to addState until the closing query tag.
 */
package com.ralvalor.xmppservice.provider;

import com.ralvalor.xmppservice.bean.BacthMemberMessageState_ProviderBean;
import com.ralvalor.xmppservice.iq.GetMessageStateResult_IQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GetMessageStateResult_IQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		boolean done = false;
		GetMessageStateResult_IQ iq = new GetMessageStateResult_IQ();
		
		while (!done) {
		
			int r = parser.next();
		
			if (r == XmlPullParser.START_TAG) {
		
				
				if (parser.getName().equals("m")) {
					
					BacthMemberMessageState_ProviderBean provider_bean = new BacthMemberMessageState_ProviderBean();
					
					// The attribute must be taken before nextText moves the parser off the start
					// tag.
					String name = parser.getAttributeValue("", "n");
					String state = parser.nextText();
					
					provider_bean.setUserName(name);
					provider_bean.setState(state);
					// One bean per m element, even when names repeat.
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
