package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 获取某人工作圈附加信息（背景图）请求实体
 */
public class MomentsExtRequest extends BaseParams {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
