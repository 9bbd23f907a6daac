package com.ralvalor.jxclient.common.base;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.JXLog;

/**
 * 将命令执行的回调转交给BaseFragment处理
 */
class BaseFragment$1 implements TAIResponseListener {
	final BaseFragment baseFragment;

	BaseFragment$1(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	public void onStartCommand() {
		JXLog.e("docommand", "onStartCommand---->");
		baseFragment.onRequestStart();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(TAResponse response) {
		JXLog.e("docommand", "onSuccess---->");
		baseFragment.onRequestSuccess(response);
	}

	@Override
	public void onFailure(TAResponse response) {
		JXLog.e("docommand", "onFailure---->");
		baseFragment.onRequestFailure(response);
	}

	@Override
	public void onRuning(TAResponse response) {
	}
}
