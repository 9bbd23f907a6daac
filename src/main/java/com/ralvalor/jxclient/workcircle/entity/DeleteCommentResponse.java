package com.ralvalor.jxclient.workcircle.entity;

/**
 * 删除评论返回: the id of the comment removed.
 */
public class DeleteCommentResponse {
	private String commentId;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
