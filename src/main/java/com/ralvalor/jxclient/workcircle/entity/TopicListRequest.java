package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 获取话题列表请求实体: userId "" asks for everyone's topics, else for that person's.
 */
public class TopicListRequest extends BaseParams {
	private String userId;
	private int page;
	private int pageSize;

	public String getUserId() {
		return userId;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
