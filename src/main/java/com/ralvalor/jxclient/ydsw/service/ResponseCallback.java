/*
 * xUtils request callback that logs each result. On failure it also passes the error message to
 * the manager's handleFailure.
 */
package com.ralvalor.jxclient.ydsw.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.JXLog;

class ResponseCallback extends RequestCallBack<Object> {

	private final YdswHttpManager manager;

	ResponseCallback(YdswHttpManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		JXLog.e("ydsw", s + "" + e.getMessage());
		manager.handleFailure(s);
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		// The cast assumes the xUtils result is a String; the success path only logs it and does
		// not notify the manager.
		String result = (String) responseInfo.result;
		JXLog.e("ydsw", result + "");
	}
}
