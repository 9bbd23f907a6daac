/*
 * Parameters for fetching the comments on one topic page by page, on top of the shared BaseParams
 * fields.
 */
package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 获取评论列表请求实体
 * 
 */
public class CommentListRequest extends BaseParams {
	private int page;
	private String topicId;
	private String commentId;
	private int pageSize;
	/**
	 * Stays false unless a caller sets it, and page and pageSize start at 0, so callers set the
	 * paging values themselves.
	 */
	private boolean needTopic = false;

	public String getCommentId() {
		return commentId;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getTopicId() {
		return topicId;
	}

	public boolean isNeedTopic() {
		return needTopic;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setNeedTopic(boolean needTopic) {
		this.needTopic = needTopic;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
