/*
 * Pairs a list of app entries with a long timestamp. Both are set and read as given, and the list
 * stays null until setPublicAppBeans is called.
 */
package com.ralvalor.jxclient.appcenter.bean;

import java.util.List;

public class AppListDataBean {

	private List<AppInfoBean> publicAppBeans;

	private long timestamp;

	public List<AppInfoBean> getPublicAppBeans() {
		return publicAppBeans;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPublicAppBeans(List<AppInfoBean> publicAppBeans) {
		this.publicAppBeans = publicAppBeans;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
