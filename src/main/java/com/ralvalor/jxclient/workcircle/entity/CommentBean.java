package com.ralvalor.jxclient.workcircle.entity;

import java.io.Serializable;

/**
 * 工作圈评论（也用作点赞人）实体。The server sends the ids, the content and the time; names and
 * avatars are filled in from the local contacts before the comment is shown.
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = -3025316848462751340L;
	private String commentId;
	private String topicId;
	private String userId;
	private String toUserId;
	private String fromId;
	private String content;
	private String timeString;
	private String userName;
	private String toUserName;
	private AvatarBean userAvatar;
	private AvatarBean toUserAvatar;

	public String getCommentId() {
		return commentId;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getUserId() {
		return userId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getFromId() {
		return fromId;
	}

	public String getContent() {
		return content;
	}

	public String getTimeString() {
		return timeString;
	}

	public String getUserName() {
		return userName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public AvatarBean getUserAvatar() {
		return userAvatar;
	}

	public AvatarBean getToUserAvatar() {
		return toUserAvatar;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void setUserAvatar(AvatarBean userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setToUserAvatar(AvatarBean toUserAvatar) {
		this.toUserAvatar = toUserAvatar;
	}
}
