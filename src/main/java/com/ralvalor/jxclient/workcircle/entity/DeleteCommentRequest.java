package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 删除评论请求实体
 */
public class DeleteCommentRequest extends BaseParams {
	private String commentId;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
