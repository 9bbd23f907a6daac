/*
 * Request parameters for an app list query: BaseParams extended with a type filter, a search key,
 * a page number, a row count and an optional end timestamp.
 */
package com.ralvalor.jxclient.appcenter.bean.params;

import com.ralvalor.commonutils.bean.base.BaseParams;

public class AppListParams extends BaseParams{
	private String appTypeId;
	
	private int page;
	
	private String queryKey;
	
	private int rows;

	/**
	 * A boxed Long, so it can be left null, unlike page and rows, which default to 0.
	 */
	private Long timestampEnd;

	public String getAppTypeId() {
		return appTypeId;
	}

	public int getPage() {
		return page;
	}

	public String getQueryKey() {
		return queryKey;
	}

	public int getRows() {
		return rows;
	}
	
	public Long getTimestampEnd() {
		return timestampEnd;
	}
	
	public void setAppTypeId(String appTypeId) {
		this.appTypeId = appTypeId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}
	
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	public void setTimestampEnd(Long timestampEnd) {
		this.timestampEnd = timestampEnd;
	}
	
}
