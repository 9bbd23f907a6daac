/*
 * Builds a group update request: one group element carrying the id and, when present, a
 * URL-encoded name, followed by one member element per added or removed member. Added members are
 * written before removed ones, tagged with op "a" or "d" respectively. groupId and groupName start
 * empty, both member lists start null, and a null list is simply skipped.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UpdateGroupIQ extends IQ {
	private ArrayList<String> addList;
	private ArrayList<String> deleteList;
	private String groupId;
	private String groupName;

	public UpdateGroupIQ() {
		groupId = "";
		groupName = "";
	}

	public ArrayList<String> getAddList() {
		return addList;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer paramQuery = new StringBuffer("<query xmlns=\"xdja:g\">");
		// An empty or null name leaves out the n attribute altogether.
		if (!TextUtils.isEmpty(groupName)) {
			String name = groupName;
			try {
				// Only the written copy is encoded, so each serialization writes the same name.
				name = URLEncoder.encode(groupName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If the UTF-8 encoding throws, name keeps the raw groupName.
				e.printStackTrace();
			}
			// The encoded name is appended without XML escaping, because URL encoding already
			// turns quotes, ampersands and angle brackets into percent escapes; for example, "A&B"
			// becomes "A%26B".
			paramQuery.append("<g id=\"" + StringUtils.escapeForXML(groupId) + "\" n=\"").append(name).append("\">");
		} else {
			// Without a name the group element carries only its id.
			paramQuery.append("<g id=\"" + StringUtils.escapeForXML(groupId) + "\">");
		}
		if (addList != null) {
			// With addList ["u1"] and deleteList ["u2"], the group element holds <m n="u1" op="a"
			// /><m n="u2" op="d" />.
			for (int i = 0; i < addList.size(); i++) {
				paramQuery.append("<m n=\"" + StringUtils.escapeForXML(addList.get(i)) + "\" op=\"a\" />");
			}
		}
		if (deleteList != null) {
			for (int i = 0; i < deleteList.size(); i++) {
				paramQuery.append("<m n=\"" + StringUtils.escapeForXML(deleteList.get(i)) + "\" op=\"d\" />");
			}
		}

		paramQuery.append("</g>");
		paramQuery.append("</query>");
		return paramQuery.toString();
	}

	public ArrayList<String> getDeleteList() {
		return deleteList;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setAddList(ArrayList<String> addList) {
		this.addList = addList;
	}

	public void setDeleteList(ArrayList<String> deleteList) {
		this.deleteList = deleteList;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
