/*
 * Serializes a group update reply whose query, in the group namespace, carries an error reason
 * only when one is set. The default empty reason yields an empty query.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UpdateGroupResult_IQ extends IQ {
	private String reason;

	public UpdateGroupResult_IQ() {
		reason = "";
	}

	@Override
	public String getChildElementXML() {
		StringBuffer paramQuery = new StringBuffer("<query xmlns=\"xdja:g\">");
		if (!TextUtils.isEmpty(reason)) {
			paramQuery.append("<error><reason>").append(StringUtils.escapeForXML(reason))
					.append("</reason></error>");
		}
		paramQuery.append("</query>");
		return paramQuery.toString();
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
