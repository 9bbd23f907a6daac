/*
 * Forwards a request's outcome to the business object's Handler as a single message. The message's
 * what holds the flag given at construction, obj holds the result, and arg1 is 18 on success or 19
 * on failure.
 */
package com.ralvalor.jxclient.jingyuan.business.impl;

import android.os.Message;

import com.ralvalor.commonutils.bean.base.JXRequestCallBack;

class FlagCallBack implements JXRequestCallBack {

	final int flag;
	final JingYuanBusinessImpl businessImpl;
	FlagCallBack(JingYuanBusinessImpl businessImpl,int flag){
		this.businessImpl = businessImpl;
		this.flag=flag;
	}
	@Override
	public void onFailure(String result) {
		// obtainMessage reuses a pooled Message that is already targeted at that same handler.
		Message msg = JingYuanBusinessImpl.getHandler(businessImpl).obtainMessage();
		msg.what=this.flag;
		msg.arg1= 19;
		msg.obj=result;
		JingYuanBusinessImpl.getHandler(businessImpl).sendMessage(msg);
	}

	@Override
	public void onSuccess(Object result) {
		Message msg = JingYuanBusinessImpl.getHandler(businessImpl).obtainMessage();
		msg.what=this.flag;
		msg.obj=result;
		msg.arg1=18;
		JingYuanBusinessImpl.getHandler(businessImpl).sendMessage(msg);
	}

}
