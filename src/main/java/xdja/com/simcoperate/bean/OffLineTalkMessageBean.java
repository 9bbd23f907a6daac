/*
 * Pairs a message bean with the chat type it belongs to and a count of messages not yet received.
 * It is a plain holder with no logic, filled and read through its accessors, and a new instance
 * has null references and a count of 0.
 */
package xdja.com.simcoperate.bean;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * @description 离线消息实体类
 */
public class OffLineTalkMessageBean {
	private ChatType chatType;// 消息所属的类型
	/** 未接收消息数量 */
	private int notReceiveCount;
	private TalkMessageBean talkMessageBean;

	public ChatType getChatType() {
		return chatType;
	}

	public int getNotReceiveCount() {
		return notReceiveCount;
	}

	public TalkMessageBean getTalkMessageBean() {
		return talkMessageBean;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setNotReceiveCount(int notReceiveCount) {
		this.notReceiveCount = notReceiveCount;
	}

	public void setTalkMessageBean(TalkMessageBean talkMessageBean) {
		this.talkMessageBean = talkMessageBean;
	}
}
