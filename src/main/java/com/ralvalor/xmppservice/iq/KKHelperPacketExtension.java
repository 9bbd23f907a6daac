/*
 * A packet extension written as <x xmlns="msg:x:kk"> that carries a tip, a url, a friend reference
 * and a date. toXML writes each part only when it has a value, so an empty extension is just the
 * opening and closing x tags.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.PacketExtension;

public class KKHelperPacketExtension implements PacketExtension {

	private String tip;
	private String url;
	private String friendJID;
	private String friendNickname;
	private long date;

	/**
	 * The element name and namespace identify this extension under the Smack PacketExtension
	 * contract, and toXML reuses them to build the wrapping tags.
	 */
	@Override
	public String getElementName() {
		return "x";
	}

	public long getDate() {
		return date;
	}

	public String getFriendJID() {
		return friendJID;
	}

	public String getFriendNickname() {
		return friendNickname;
	}

	@Override
	public String getNamespace() {
		return "msg:x:kk";
	}

	public String getTip() {
		return tip;
	}

	public String getUrl() {
		return url;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setFriendJID(String friendJID) {
		this.friendJID = friendJID;
	}

	public void setFriendNickname(String friendNickname) {
		this.friendNickname = friendNickname;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The child order is fixed as tip, url, friend entry, then date, whatever order the setters
	 * were called in.
	 */
	@Override
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace())
		.append("\">");
		if (!TextUtils.isEmpty(tip)) {
			buffer.append("<tip>").append(tip).append("</tip>");
		}
		if (!TextUtils.isEmpty(url)) {
			buffer.append("<url>").append(url).append("</url>");
		}
		// The friend entry needs both a JID and a nickname; either one alone writes nothing.
		if (!TextUtils.isEmpty(friendJID) && !TextUtils.isEmpty(friendNickname)) {
			// 此处是u，不是url
			buffer.append("<u jid=\"").append(friendJID).append("\" u=\"").append(friendNickname).append("\" />");
		}
		// A date of 0, which is the default, or any negative value writes no date element.
		if (date > 0) {
			buffer.append("<date>").append(date).append("</date>");
		}
		buffer.append("</").append(getElementName()).append(">");
		return buffer.toString();
	}
}
