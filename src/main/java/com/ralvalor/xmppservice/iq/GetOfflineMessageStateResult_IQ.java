/*
 * Holds one page of offline message states. maxId and hasMore drive paging, alongside a session id
 * and three separate lists of id/status pairs for receipt, open and destroy states. The
 * constructor gives each list an empty ArrayList, so callers can add entries without null checks
 * unless a setter later puts null in. It writes no child XML and only carries values.
 */
package com.ralvalor.xmppservice.iq;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetOfflineMessageStateResult_IQ extends IQ{

	String maxId;
	boolean hasMore = false;
	String sessionId;
	List<MessageStatusInfo> msgReceiptStatusList;
	List<MessageStatusInfo> msgOpenStatusList;
	List<MessageStatusInfo> msgDestoryStatusList;
	
	/**
	 * A non-static inner class, so each instance needs an enclosing result object, as in
	 * result.new MessageStatusInfo().
	 */
	public class MessageStatusInfo{
		String id;
		int status;
		
		public MessageStatusInfo() {
			super();
		}

		public String getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
	
	/**
	 * Because all three lists are created here, the getters return empty lists, not null, for a
	 * result that reported no states.
	 */
	public GetOfflineMessageStateResult_IQ() {
		super();
		msgReceiptStatusList = new ArrayList<MessageStatusInfo>();
		msgOpenStatusList = new ArrayList<MessageStatusInfo>();
		msgDestoryStatusList = new ArrayList<MessageStatusInfo>();
	}

	@Override
	public String getChildElementXML() {
		return null;
	}

	public String getMaxId() {
		return maxId;
	}

	public List<MessageStatusInfo> getMsgDestoryStatusList() {
		return msgDestoryStatusList;
	}

	public List<MessageStatusInfo> getMsgOpenStatusList() {
		return msgOpenStatusList;
	}

	/**
	 * Exposes msgReceiptStatusList; this getter and its setter use the ReceiptMsg spelling instead
	 * of the field's name.
	 */
	public List<MessageStatusInfo> getReceiptMsgStatusList() {
		return msgReceiptStatusList;
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	/**
	 * Replaces the list object itself, so entries added earlier through the old reference are no
	 * longer seen by this result.
	 */
	public void setMsgDestoryStatusList(
			List<MessageStatusInfo> msgDestoryStatusList) {
		this.msgDestoryStatusList = msgDestoryStatusList;
	}

	public void setMsgOpenStatusList(List<MessageStatusInfo> msgOpenStatusList) {
		this.msgOpenStatusList = msgOpenStatusList;
	}

	public void setReceiptMsgStatusList(
			List<MessageStatusInfo> msgReceiptStatusList) {
		this.msgReceiptStatusList = msgReceiptStatusList;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
