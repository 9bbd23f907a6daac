/*
 * Reply to posting a comment: the new comment's id and a flag that says whether the topic had been
 * deleted.
 */
package com.ralvalor.jxclient.workcircle.entity;

import java.io.Serializable;

/**
 * 接受发表评论的返回Bean
 * 
 */
public class ReleaseCommentResponse implements Serializable {
	private String id;
	private boolean topicDeleted;

	public String getId() {
		return id;
	}

	public boolean isTopicDeleted() {
		return topicDeleted;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTopicDeleted(boolean topicDeleted) {
		this.topicDeleted = topicDeleted;
	}

}
