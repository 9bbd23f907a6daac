package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Extension x in namespace msg:x:account_invalid on a headline: the account the message could not
 * reach because it is not my friend.
 */
public class AccountInvalidPacketExtension implements PacketExtension {
	private String account;

	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "msg:x:account_invalid";
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
		if (account != null) {
			buffer.append("<account>").append(account).append("</account>");
		}
		buffer.append("</").append(getElementName()).append(">");
		return buffer.toString();
	}
}
