/*
 * Serializes a notice that a one-to-one or group message was revoked, picking the namespace from
 * the chat type. It adds a push extension that repeats the message id next to the key. It mirrors
 * RevokeChatIQ, except that one-to-one chats use a sync namespace and it is the only one of the
 * two that writes key.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 通知撤回单聊或群聊消息
 *
 */
public class TransemitRevokeIQ extends IQ {
	public static final String CHAT_TYPE_P2P = "chat";
	public static final String CHAT_TYPE_P2G = "groupChat";
	
	private String chatType;
	private String key;
	private String msgId;
	private String receiver;

	public String getChatType() {
		return chatType;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer sb = new StringBuffer();
		// chatType must be set before serialization, since equals is called on it. One-to-one
		// types get the sync variant of the revoke namespace, while group types keep the plain
		// group one.
		if(chatType.equals(CHAT_TYPE_P2P)){
			sb.append("<query xmlns=\"iq:xdja:revokeChat:sync\">");
		}else if(chatType.equals(CHAT_TYPE_P2G)){
			sb.append("<query xmlns=\"iq:xdja:revokeGroupChat\">");
		}
		if(!TextUtils.isEmpty(chatType)){
			sb.append("<type>").append(StringUtils.escapeForXML(chatType)).append("</type>");
		}
		if(!TextUtils.isEmpty(receiver)){
			sb.append("<receiver>").append(StringUtils.escapeForXML(receiver)).append("</receiver>");
		}
		if(!TextUtils.isEmpty(msgId)){
			sb.append("<msgId>").append(StringUtils.escapeForXML(msgId)).append("</msgId>");
		}
		// The push block is written whenever msgId is non-empty, so msgId appears a second time
		// inside it, alongside the key.
		if(!TextUtils.isEmpty(msgId)){
			sb.append("<push xmlns=\"iq:push:extension\">");
			sb.append("<msgId>").append(StringUtils.escapeForXML(msgId)).append("</msgId>");
			sb.append("<key>").append(StringUtils.escapeForXML(key)).append("</key>");
			sb.append("</push>");
		}
		sb.append("</query>");
		return sb.toString();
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
