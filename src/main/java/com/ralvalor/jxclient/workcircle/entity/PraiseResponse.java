/*
 * Reply to a praise request: the topic id, the resulting status flag, and whether the topic had
 * been deleted. Callers can use these to tell a vanished topic apart from a normal result.
 */
package com.ralvalor.jxclient.workcircle.entity;

import java.io.Serializable;

/**
 * 接受赞请求的返回Bean
 * 
 */
public class PraiseResponse implements Serializable {
	private String topicId;
	private boolean status;
	private boolean topicDeleted;

	public String getTopicId() {
		return topicId;
	}

	public boolean isStatus() {
		return status;
	}

	public boolean isTopicDeleted() {
		return topicDeleted;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setTopicDeleted(boolean topicDeleted) {
		this.topicDeleted = topicDeleted;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
