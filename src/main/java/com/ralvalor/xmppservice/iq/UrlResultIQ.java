/*
 * Serializes a file address query result, holding a url in a u element and a download url in a d
 * element. Each is escaped and written only when non-empty.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UrlResultIQ extends IQ implements Serializable {
	private String downloadUrl;
	private String url;

	public UrlResultIQ() {
		url = "";
		downloadUrl = "";
	}

	@Override
	public String getChildElementXML() {
		StringBuffer paramQuery = new StringBuffer(
				"<query xmlns=\"jabber:iq:xdja:queryFileAddr\">");
		if (!TextUtils.isEmpty(url)) {
			paramQuery.append("<u>").append(StringUtils.escapeForXML(url)).append("</u>");
		}
		if (!TextUtils.isEmpty(downloadUrl)) {
			paramQuery.append("<d>").append(StringUtils.escapeForXML(downloadUrl)).append("</d>");
		}
		paramQuery.append("</query>");
		return paramQuery.toString();
	}

	/**
	 * getD, getU and their setters map the short element names onto downloadUrl and url
	 * respectively.
	 */
	public String getD() {
		return downloadUrl;
	}

	public String getU() {
		return url;
	}

	public void setD(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setU(String url) {
		this.url = url;
	}
}
