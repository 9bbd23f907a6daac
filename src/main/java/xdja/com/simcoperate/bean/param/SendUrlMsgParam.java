/*
 * Gathers the inputs for sending a URL message: the target conversation ID and ChatType, the
 * UrlInfo payload, and flags for read-limited and customer-service messages, plus a
 * customer-service session ID. Both flags start false; every other field stays null until set.
 */
package xdja.com.simcoperate.bean.param;

import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.enumerate.ChatType;

public class SendUrlMsgParam {
	private String talkId; // 会话ID
	private ChatType talkType; // 会话类型
	/**
	 * maxMID is only stored and returned here; nothing in this class reads or checks it.
	 */
	private String maxMID;
	private UrlInfo urlInfo; // 消息实体类
	private boolean isLimitMsg = false; // 是否是限阅消息
	private boolean isCustomChat = false; // 是否是客服消息
	/**
	 * Independent of the isCustomChat flag: nothing here clears or checks the session ID when the
	 * flag is false.
	 */
	private String csSessionId; // 客服会话ID

	public String getCsSessionId() {
		return csSessionId;
	}

	public String getMaxMID() {
		return maxMID;
	}

	public String getTalkId() {
		return talkId;
	}

	public ChatType getTalkType() {
		return talkType;
	}

	public UrlInfo getUrlInfo() {
		return urlInfo;
	}

	public boolean isCustomChat() {
		return isCustomChat;
	}

	public boolean isLimitMsg() {
		return isLimitMsg;
	}

	public void setCsSessionId(String csSessionId) {
		this.csSessionId = csSessionId;
	}

	public void setIsCustomChat(boolean isCustomChat) {
		this.isCustomChat = isCustomChat;
	}

	public void setIsLimitMsg(boolean isLimitMsg) {
		this.isLimitMsg = isLimitMsg;
	}

	public void setMaxMID(String maxMID) {
		this.maxMID = maxMID;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public void setTalkType(ChatType talkType) {
		this.talkType = talkType;
	}

	public void setUrlInfo(UrlInfo urlInfo) {
		this.urlInfo = urlInfo;
	}

}
