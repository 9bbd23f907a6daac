/*
 * Serializes the result of sending a group message as a query holding an optional error reason and
 * an optional date wrapped in a message extension element. Both fields start as empty strings, so
 * a fresh instance yields an empty query.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class SendGroupMessageResult_IQ extends IQ {
	private String date;
	private String reason;

	public SendGroupMessageResult_IQ() {
		date = "";
		reason = "";
	}

	@Override
	public String getChildElementXML() {
		StringBuffer paramQuery = new StringBuffer(
				"<query xmlns=\"xdja:g:chat\">");
		// The error block is written before the date block, and a field that is empty or null is
		// left out.
		if (!TextUtils.isEmpty(reason)) {
			paramQuery.append("<error><reason>").append(StringUtils.escapeForXML(reason))
					.append("</reason></error>");
		}
		if (!TextUtils.isEmpty(date)) {
			paramQuery.append("<x xmlns=\"msg:x:extension\"><date>")
					.append(StringUtils.escapeForXML(date)).append("</date></x>");
		}
		paramQuery.append("</query>");
		return paramQuery.toString();
	}

	public String getDate() {
		return date;
	}

	public String getReason() {
		return reason;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
