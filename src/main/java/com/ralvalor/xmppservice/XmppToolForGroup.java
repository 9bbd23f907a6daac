package com.ralvalor.xmppservice;

import android.content.Context;

import com.ralvalor.xmppservice.iq.DismissGroupIQ;
import com.ralvalor.xmppservice.iq.GetGroupInfoIQ;
import com.ralvalor.xmppservice.iq.GetGroupListIQ;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;
import com.ralvalor.xmppservice.iq.UpdateGroupIQ;

import java.util.ArrayList;
import java.util.UUID;

import org.jivesoftware.smack.packet.IQ;

/**
 * Group requests in the xdja:g namespace. Each returns the server's reply, an error reply
 * included (callers read its reason), or null when not logged in or nothing came back in time.
 */
public class XmppToolForGroup {

	/**
	 * Creates or edits a group: its name, the member JIDs to add and to remove. Creating is an
	 * edit of a new group id.
	 */
	public static GroupResponseIQ editGroup(Context context, String groupId, String groupName,
			ArrayList<String> addList, ArrayList<String> deleteList) {
		UpdateGroupIQ updateGroupIQ = new UpdateGroupIQ();
		updateGroupIQ.setType(IQ.Type.SET);
		updateGroupIQ.setGroupId(groupId);
		updateGroupIQ.setGroupName(groupName);
		updateGroupIQ.setAddList(addList);
		updateGroupIQ.setDeleteList(deleteList);
		return query(context, updateGroupIQ, "XmppToolForGroup.editGroup()");
	}

	/** My groups, each with its id, name and mut. */
	public static GroupResponseIQ getGroupList(Context context) {
		GetGroupListIQ getGroupListIQ = new GetGroupListIQ();
		getGroupListIQ.setType(IQ.Type.GET);
		return query(context, getGroupListIQ, "XmppToolForGroup.getGroupList()");
	}

	/** One group with its owner and members. */
	public static GroupResponseIQ getGroupInfo(Context context, String groupId, String maxMID) {
		GetGroupInfoIQ getGroupInfoIQ = new GetGroupInfoIQ();
		getGroupInfoIQ.setType(IQ.Type.GET);
		getGroupInfoIQ.setId(groupId);
		getGroupInfoIQ.setMaxMID(maxMID);
		return query(context, getGroupInfoIQ, "XmppToolForGroup.getGroupInfo()");
	}

	/** Dissolves a group I own. */
	public static GroupResponseIQ dismissGroup(Context context, String groupId) {
		DismissGroupIQ dismissGroupIQ = new DismissGroupIQ();
		dismissGroupIQ.setType(IQ.Type.SET);
		dismissGroupIQ.setId(groupId);
		return query(context, dismissGroupIQ, "XmppToolForGroup.dismissGroup()");
	}

	private static GroupResponseIQ query(Context context, IQ iq, String tag) {
		if (XmppTool.checkConnectState(context, tag) != 0) {
			return null;
		}
		iq.setPacketID(UUID.randomUUID().toString());
		IQ result = XmppTool.xmppQuery(iq);
		return result instanceof GroupResponseIQ ? (GroupResponseIQ) result : null;
	}
}
