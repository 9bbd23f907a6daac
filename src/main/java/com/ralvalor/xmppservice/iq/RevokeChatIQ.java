/*
 * Builds the query payload of an IQ that asks to revoke a one-to-one or group chat message. It
 * picks the namespace from the chat type and writes each set field as an escaped child element.
 * Callers fill the fields through setters before the packet is serialized. key and errorReason are
 * only held for callers to read back and are never written to the XML.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 撤回单聊或群聊消息
 * 
 */
public class RevokeChatIQ extends IQ {
	/**
	 * Chat type value that selects the one-to-one revoke namespace in getChildElementXML, while
	 * CHAT_TYPE_P2G selects the group one.
	 */
	public static final String CHAT_TYPE_P2P = "chat";
	public static final String CHAT_TYPE_P2G = "groupChat";
	
	private String chatType;
	private String key;
	private String msgId;
	private String receiver;
	// 该回复IQ包特殊性，仅对于ERROR类型有用。
	private String errorReason;

	public String getChatType() {
		return chatType;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer sb = new StringBuffer();
		// chatType must be set before serialization, since equals is called on it here.
		if(chatType.equals(CHAT_TYPE_P2P)){
			sb.append("<query xmlns=\"iq:xdja:revokeChat\">");
		}else if(chatType.equals(CHAT_TYPE_P2G)){
			sb.append("<query xmlns=\"iq:xdja:revokeGroupChat\">");
		}
		// Empty or null fields are skipped. For example, with chatType "chat" and only msgId "m1"
		// set, the result is the query opening tag, <type>chat</type>, <msgId>m1</msgId>, then the
		// closing tag.
		if(!TextUtils.isEmpty(chatType)){
			sb.append("<type>").append(StringUtils.escapeForXML(chatType)).append("</type>");
		}
		if(!TextUtils.isEmpty(receiver)){
			sb.append("<receiver>").append(StringUtils.escapeForXML(receiver)).append("</receiver>");
		}
		if(!TextUtils.isEmpty(msgId)){
			sb.append("<msgId>").append(StringUtils.escapeForXML(msgId)).append("</msgId>");
		}
		sb.append("</query>");
		return sb.toString();
	}

	public String getErrorReason() {
		return errorReason;
	}

	public String getKey() {
		return key;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	
}
