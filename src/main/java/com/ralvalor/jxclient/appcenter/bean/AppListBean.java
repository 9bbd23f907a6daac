package com.ralvalor.jxclient.appcenter.bean;

/**
 * Answer of mdp_application_list_query: one page of apps (with the timestamp to send for the
 * next page) and whether it is the last page.
 */
public class AppListBean {
	private AppListDataBean data;
	private boolean lastPage;

	public AppListDataBean getData() {
		return data;
	}

	public Boolean isLastPage() {
		return lastPage;
	}

	public void setData(AppListDataBean data) {
		this.data = data;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}
}
