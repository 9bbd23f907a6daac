/*
 * Bundles what a file download needs to locate one message: the conversation ID and its ChatType,
 * the message ID and MessageType, the local file path, and an int telling whether the current user
 * sent it. Fields start as null or zero and change only through the setters.
 */
package xdja.com.simcoperate.bean.param;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

public class DownLoadFileMsgParam {
	/**
	 * Stored as an int rather than a boolean, and its setter is named setMine, not setIsMine.
	 */
	private int isMine; // 是否是我发送的
	private String talkId; // 会话ID
	private ChatType talkType; // 会话类型
	private MessageType messageType; // 消息类型
	private String msgId; // 消息ID
	private String filePath; // 文件的本地地址

	public String getFilePath() {
		return filePath;
	}

	public int getIsMine() {
		return isMine;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getTalkId() {
		return talkId;
	}

	public ChatType getTalkType() {
		return talkType;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public void setMine(int isMine) {
		this.isMine = isMine;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public void setTalkType(ChatType talkType) {
		this.talkType = talkType;
	}

}
