/*
 * Carries a pushed work-circle comment together with its topic and that topic's icon path and
 * summary. All four values are set and read through plain accessors.
 */
package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.constants.JXClientConstans;

import java.io.Serializable;

/**
 * 接受工作圈评论Push推送实体
 * 
 */
public class CommentPushBean implements Serializable {
	private static final long serialVersionUID = 3647038575171873252L;
	private CommentBean commentBean;
	private TopicBean topicBean;
	private String topicIcon;
	private String topicSummary;

	/**
	 * 获取第一条动态配图的中缩略图path
	 * 
	 * @return
	 */
	public String findSmallUrl() {
		return JXClientConstans.PUBLIC.FILE_SERVER + topicIcon;
	}

	public CommentBean getCommentBean() {
		return commentBean;
	}

	public TopicBean getTopicBean() {
		return topicBean;
	}

	public String getTopicIcon() {
		return topicIcon;
	}

	public String getTopicSummary() {
		return topicSummary;
	}

	public void setCommentBean(CommentBean commentBean) {
		this.commentBean = commentBean;
	}

	public void setTopicBean(TopicBean topicBean) {
		this.topicBean = topicBean;
	}

	public void setTopicIcon(String topicIcon) {
		this.topicIcon = topicIcon;
	}

	public void setTopicSummary(String topicSummary) {
		this.topicSummary = topicSummary;
	}

}
