/*
 * Plain data carrier for a work circle new-message push, holding string fields that describe a
 * topic, a comment on it, its sender and receiver, the content, a creation time, a mode and a key.
 * Callers fill and read the fields through setters and getters. getChildElementXML returns null,
 * so none of these values are written into the packet's own XML.
 */
package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * 工作圈推送新消息提醒
 *
 */
public class WorkCirclePushIQ extends IQ {
	private String commentId;
	private String content;
	private String createTime;
	private String fromId;
	private String key;
	private String mode;
	private String toId;
	private String topicIconUrl;
	private String topicId;
	private String topicSummary;
	
	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getFromId() {
		return fromId;
	}

	public String getKey() {
		return key;
	}

	public String getMode() {
		return mode;
	}

	public String getToId() {
		return toId;
	}

	public String getTopicIconUrl() {
		return topicIconUrl;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTopicSummary() {
		return topicSummary;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setTopicIconUrl(String topicIconUrl) {
		this.topicIconUrl = topicIconUrl;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTopicSummary(String topicSummary) {
		this.topicSummary = topicSummary;
	}

	/**
	 * Returns null, so the packet contributes no child element of its own.
	 */
	@Override
	public String getChildElementXML() {
		return null;
	}
}
