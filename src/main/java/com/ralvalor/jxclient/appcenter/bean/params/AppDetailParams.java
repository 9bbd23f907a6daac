package com.ralvalor.jxclient.appcenter.bean.params;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * Query of one app's detail (command 90, mdp_application_detail).
 */
public class AppDetailParams extends BaseParams {
	private String appId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
