/*
 * Builds the query payload of a group-list IQ in the "xdja:g" namespace from an optional mut value
 * and a list of group beans. Callers fill the list one bean at a time or replace it.
 * getChildElementXML reads whatever state the setters and addGroupInfo have left, so the list must
 * be complete before the packet is serialized.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;

public class GetGroupListResult_IQ extends IQ{

	/**
	 * Empty by default, so no <mut> element is written unless a non-empty value is set.
	 */
	private String mut = "";
	/**
	 * Stays null until addGroupInfo or setGroupList is called; a null list serializes with no <g>
	 * entries.
	 */
	private ArrayList<GroupDetailInfo_ProviderBean> groupList;

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"xdja:g\">");
		if (!TextUtils.isEmpty(mut)) {
			buffer.append("<mut>").append(mut).append("</mut>");
		}
		
		// Each bean becomes one self-closing <g> element, with attribute values taken straight
		// from its getters. For example, id 7, name "a", op 1 and 3 members give <g id="7" n="a"
		// op="1" num="3" />.
		if (groupList != null) {
			for (int i = 0; i < groupList.size(); i++) {
				buffer.append("<g id=")
						.append("\"" + groupList.get(i).getGroupId() + "\"")
						.append(" n=")
						.append("\"" + groupList.get(i).getName() + "\"")
						.append(" op=")
						.append("\"" + groupList.get(i).getOperate() + "\"")
						.append(" num=")
						.append("\"" + groupList.get(i).getMemberNumber() + "\"")
						.append(" />");
			}
		}
		buffer.append("</query>");
		return buffer.toString();
	}
	
	public void addGroupInfo(GroupDetailInfo_ProviderBean bean) {
		// Creates the list on first use, so adding works without a prior setGroupList.
		if (groupList == null) {
			groupList = new ArrayList<GroupDetailInfo_ProviderBean>();
		}
		groupList.add(bean);
	}
	
	public GroupDetailInfo_ProviderBean getGroupInfo(int index) {
		// An index past the end, or a null list, yields null instead of throwing.
		if (groupList != null && groupList.size() > index) {
			return groupList.get(index);
		}
		return null;
	}

	public String getMut() {
		return mut;
	}

	public void setMut(String mut) {
		this.mut = mut;
	}

	/**
	 * Returns the live list, so a caller's changes show up in the next serialization.
	 */
	public ArrayList<GroupDetailInfo_ProviderBean> getGroupList() {
		return groupList;
	}

	public void setGroupList(ArrayList<GroupDetailInfo_ProviderBean> groupList) {
		this.groupList = groupList;
	}
}
