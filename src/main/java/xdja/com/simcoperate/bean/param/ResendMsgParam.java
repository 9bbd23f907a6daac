/*
 * Holds the identifiers needed to resend one message: its position in a list, its conversation ID
 * and type, and its message ID.
 */
package xdja.com.simcoperate.bean.param;

/**
 * 这个类是用来重发的消息的类
 * @ClassName: ResendMsgParam
 */
public class ResendMsgParam {
	/**
	 * 消息在列表中的索引
	 */
	private int indexInList = -1;
	/**
	 * 会话ID
	 */
	private String talkId = "";
	/**
	 * 会话类型
	 */
	private int talkType = 0;
	/**
	 * 消息ID
	 */
	private String msgId = "";

	/**
	 * Returns -1 until setIndexInList is called, so callers can tell an unset index from position
	 * 0; the string fields start empty rather than null, and talkType starts at 0.
	 */
	public int getIndexInList() {
		return indexInList;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getTalkId() {
		return talkId;
	}

	public int getTalkType() {
		return talkType;
	}

	public void setIndexInList(int indexInList) {
		this.indexInList = indexInList;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public void setTalkType(int talkType) {
		this.talkType = talkType;
	}

}
