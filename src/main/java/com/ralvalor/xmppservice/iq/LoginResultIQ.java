/*
 * Holds login reply values. Its XML is an "xdja:login" query that, when date is non-empty, nests
 * the date inside an x element in the "msg:x:extension" namespace. isCustomer is kept as a String
 * and never appears in the XML.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class LoginResultIQ extends IQ {

	private String date = "";
	private String isCustomer;

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"xdja:login\">");
		if (!TextUtils.isEmpty(date)) {
			buffer.append("<x xmlns=\"msg:x:extension\"><date>").append(date).append("</date></x>");
		}

		buffer.append("</query>");
		return buffer.toString();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIsCustomer() {
		return isCustomer;
	}

	public void setIsCustomer(String isCustomer) {
		this.isCustomer = isCustomer;
	}
}
