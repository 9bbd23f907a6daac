/*
 * Reply for a user's moments settings: the user id and that user's background value, both kept as
 * the strings received.
 */
package com.ralvalor.jxclient.workcircle.entity;

import java.io.Serializable;

/**
 * 获取朋友圈个人界面bean
 * 
 */
public class MomentsExtResponse implements Serializable {
	private String userId;
	private String background;

	public String getBackground() {
		return background;
	}

	public String getUserId() {
		return userId;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
