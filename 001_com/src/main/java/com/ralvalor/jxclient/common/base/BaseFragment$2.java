package com.ralvalor.jxclient.common.base;

import android.content.DialogInterface;

class BaseFragment$2 implements DialogInterface.OnCancelListener{
	final BaseFragment baseFragment;
	BaseFragment$2(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		baseFragment.dismissDialog();
		baseFragment.onProgressCancel();
	}
}
