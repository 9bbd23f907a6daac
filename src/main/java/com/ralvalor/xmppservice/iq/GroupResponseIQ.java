/*
 * Carries a group operation response: body text, a maxMID value, an error reason, a non-existent
 * user id and a lazily created group list. Its serialized form is always an empty "xdja:g" query,
 * so none of these fields reach the XML. They are only read back through the getters after being
 * set.
 */
package com.ralvalor.xmppservice.iq;

import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GroupResponseIQ extends IQ {

	private String body = "";
	
	private String maxMID = "";
	private String errorReason;
	private ArrayList<GroupDetailInfo_ProviderBean> groupList = null;
	
	private String notExistUserId = "";

	@Override
	public String getChildElementXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<query xmlns=\"xdja:g\">");
		sb.append("</query>");
		return sb.toString();
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMaxMID() {
		return maxMID;
	}

	public void setMaxMID(String maxMID) {
		this.maxMID = maxMID;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}
	
	/**
	 * Creates the list on the first add; until then getGroupList returns null.
	 */
	public void addGroup(GroupDetailInfo_ProviderBean bean) {
		if (groupList == null) {
			groupList = new ArrayList<GroupDetailInfo_ProviderBean>();
		}
		groupList.add(bean);
	}
	
	public GroupDetailInfo_ProviderBean getGroup(int index) {
		// Returns null when there is no list or the index is past the end.
		if (groupList != null && groupList.size() > index) {
			return groupList.get(index);
		} else {
			return null;
		}
	}

	/**
	 * Returns the live list or null, so callers must check for null before iterating.
	 */
	public List<GroupDetailInfo_ProviderBean> getGroupList() {
		return groupList;
	}

	public String getNotExistUserId() {
		return notExistUserId;
	}

	public void setGroupList(ArrayList<GroupDetailInfo_ProviderBean> groupList) {
		this.groupList = groupList;
	}

	public void setNotExistUserId(String notExistUserId) {
		this.notExistUserId = notExistUserId;
	}
}
