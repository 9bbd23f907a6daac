/*
 * Builds the "jabber:iq:xdja:auth" login query. Username, resource, version, signstr and ticket
 * are each written only when non-empty, followed by a first-login marker and offline-message
 * limits. All values come from setters called before serialization, and nothing is validated here.
 * The element order in getChildElementXML is fixed, whatever order the setters were called in.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class LoginIQ extends IQ {

	private String resource;

	private String signstr;

	private String ticket;

	private String username;

	private String version;

	/**
	 * 是否是第一次登录
	 */
	private boolean isFristLogin = false;
	
	/**
	 * 离线消息条数
	 */
	private int offLineMessageNum = 0;
	
	/**
	 * -1 means "not set". Only values of 0 or above are written, so a cycle of 0 is sent, whereas
	 * the message count has to be above 0 to appear.
	 */
	private int offLineMessageCycle = -1;
	
	public LoginIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"jabber:iq:xdja:auth\">");
		if (!TextUtils.isEmpty(username)) {
			buffer.append("<username>").append(username).append("</username>");
		}
		if (!TextUtils.isEmpty(resource)) {
			buffer.append("<resource>").append(resource).append("</resource>");
		}
		if (!TextUtils.isEmpty(version)) {
			buffer.append("<version>").append(version).append("</version>");
		}
		if (!TextUtils.isEmpty(signstr)) {
			buffer.append("<signstr>").append(signstr).append("</signstr>");
		}
		if (!TextUtils.isEmpty(ticket)) {
			buffer.append("<ticket>").append(ticket).append("</ticket>");
		}

		// The <first /> marker is written when isFristLogin is false, which is the default;
		// setFristLogin(true) suppresses it.
		if (!isFristLogin) {
			buffer.append("<first />");
		}
		
		// For example, a count of 20 writes <offLineMessageNum>20</offLineMessageNum>, while 0 or
		// a negative value writes nothing.
		if (offLineMessageNum > 0) {
			buffer.append("<offLineMessageNum>").append(offLineMessageNum).append("</offLineMessageNum>");
		}
		
		if (offLineMessageCycle > -1) {
			buffer.append("<offLineMessageCycle>").append(offLineMessageCycle).append("</offLineMessageCycle>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}
	
	public int getOffLineMessageCycle() {
		return offLineMessageCycle;
	}

	public int getOffLineMessageNum() {
		return offLineMessageNum;
	}

	public String getResource() {
		return resource;
	}

	public String getSignstr() {
		return signstr;
	}

	public String getTicket() {
		return ticket;
	}

	public String getUsername() {
		return username;
	}

	public String getVersion() {
		return version;
	}

	public boolean isFristLogin() {
		return isFristLogin;
	}

	public void setFristLogin(boolean isFristLogin) {
		this.isFristLogin = isFristLogin;
	}

	public void setOffLineMessageCycle(int offLineMessageCycle) {
		this.offLineMessageCycle = offLineMessageCycle;
	}

	public void setOffLineMessageNum(int offLineMessageNum) {
		this.offLineMessageNum = offLineMessageNum;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setSignstr(String signstr) {
		this.signstr = signstr;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
