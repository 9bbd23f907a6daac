/*
 * Carries per-member message states in the "xdja:g:ms" namespace, one <m> element per bean. The
 * user name becomes the id and the state becomes the element text. The list starts empty, grows
 * through addState or is replaced by setStateList, and getChildElementXML serializes whatever it
 * holds at that moment.
 */
package com.ralvalor.xmppservice.iq;

import com.ralvalor.xmppservice.bean.BacthMemberMessageState_ProviderBean;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;

public class GetMessageStateResult_IQ extends IQ {

	private ArrayList<BacthMemberMessageState_ProviderBean> stateList = new ArrayList<BacthMemberMessageState_ProviderBean>();

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"xdja:g:ms\">");
		
		// setStateList can put null back in, which this check covers.
		if (stateList != null) {
			for (int i = 0; i < stateList.size(); i++) {
				// For example, user "u1" with state 2 gives <m id="u1" >2</m>.
				buffer.append("<m id=")
						.append("\"" + stateList.get(i).getUserName() + "\"")
						.append(" >")
						.append(stateList.get(i).getState())
						.append("</m>");
			}
		}
		buffer.append("</query>");
		return buffer.toString();
	}
	
	public void addState(BacthMemberMessageState_ProviderBean bean) {
		// Recreates a list only after setStateList(null) has emptied the field.
		if (stateList == null) {
			stateList = new ArrayList<BacthMemberMessageState_ProviderBean>();
		}
		stateList.add(bean);
	}
	
	public BacthMemberMessageState_ProviderBean getState(int index) {
		// Returns null for a null list or an index past the end.
		if (stateList != null && stateList.size() > index) {
			return stateList.get(index);
		} else {
			return null;
		}
	}

	public ArrayList<BacthMemberMessageState_ProviderBean> getStateList() {
		return stateList;
	}

	public void setStateList(
			ArrayList<BacthMemberMessageState_ProviderBean> stateList) {
		this.stateList = stateList;
	}
}
