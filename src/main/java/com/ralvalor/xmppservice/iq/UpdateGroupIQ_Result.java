/*
 * Serializes the outcome of a group update as a query in the same group namespace as the request.
 * The query holds up to four escaped child elements: id, maxMID, mut and mmd5. Each field starts
 * as an empty string and is written only when non-empty, always in that fixed order.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UpdateGroupIQ_Result extends IQ {
	private String id;
	private String maxMID;
	private String mmd5;
	private String mut;

	public UpdateGroupIQ_Result() {
		maxMID = "";
		id = "";
		mut = "";
		mmd5 = "";
	}

	@Override
	public String getChildElementXML() {
		StringBuffer paramQuery = new StringBuffer("<query xmlns=\"xdja:g\">");
		// A field set to null is omitted just like the empty default. For example, with only id
		// "g1" set, the result is the query with a single <id>g1</id> child.
		if (!TextUtils.isEmpty(id)) {
			paramQuery.append("<id>").append(StringUtils.escapeForXML(id)).append("</id>");
		}
		if (!TextUtils.isEmpty(maxMID)) {
			paramQuery.append("<maxMID>").append(StringUtils.escapeForXML(maxMID))
					.append("</maxMID>");
		}
		if (!TextUtils.isEmpty(mut)) {
			paramQuery.append("<mut>").append(StringUtils.escapeForXML(mut)).append("</mut>");
		}
		if (!TextUtils.isEmpty(mmd5)) {
			paramQuery.append("<mmd5>").append(StringUtils.escapeForXML(mmd5)).append("</mmd5>");
		}
		paramQuery.append("</query>");
		return paramQuery.toString();
	}

	public String getId() {
		return id;
	}

	public String getMaxMID() {
		return maxMID;
	}

	public String getMmd5() {
		return mmd5;
	}

	public String getMut() {
		return mut;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaxMID(String maxMID) {
		this.maxMID = maxMID;
	}

	public void setMmd5(String mmd5) {
		this.mmd5 = mmd5;
	}

	public void setMut(String mut) {
		this.mut = mut;
	}
}
