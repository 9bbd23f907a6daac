/*
 * Parameters for posting a comment: the topic it belongs to, its text and a target user id, on top
 * of the shared BaseParams fields.
 */
package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 发表评论请求实体
 * 
 */
public class ReleaseCommentRequest extends BaseParams {

	private String topicId;
	private String content;
	private String toUserId;

	public String getContent() {
		return content;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
