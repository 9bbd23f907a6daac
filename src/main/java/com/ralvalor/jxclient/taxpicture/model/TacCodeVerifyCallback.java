/*
 * Passes the reply of a TacCode verify post to a GetTaxRevifyResultCallback.
 * TaxPictureModel.parseRerifyResult reads the code, the message and the TaxRevifyInfo in one step.
 * Here ret 1 is the failure value, the opposite test to the callbacks that check for 0.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.JXLog;

class TacCodeVerifyCallback extends RequestCallBack<String>{
	private static final String TAG = "TaxPictureModel";
	final TaxPictureModel model;
	final GetTaxRevifyResultCallback callback;
	TacCodeVerifyCallback(TaxPictureModel m, GetTaxRevifyResultCallback cb){
		super();
		model = m;
		callback = cb;
	}
	public void onLoading(long total, long current, boolean isUploading) {	
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;		
		JXLog.d(TAG, "doPostVerifyTacCodeInfo onSuccess result:" + response);	
		if(callback != null) {
			ResultRerifyRet rr = TaxPictureModel.parseRerifyResult(model, response);
			// A ret of 0, or for example 2, gives requestEnd(ret, null, info). Only a ret of 1
			// gives requestEnd(1, message, null).
			if (rr.ret!=1){
				callback.requestEnd(rr.ret, null, rr.mTaxRevifyInfo);
			}else{
				callback.requestEnd(rr.ret, rr.message, null);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		JXLog.d(TAG, "doPostVerifyTacCodeInfo onFailure,error:" + error.getMessage() + ", msg:" + msg);
		// A network failure also arrives as code 1, like a server ret of 1, but with no message.
		if(callback != null)
			callback.requestEnd(1, null, null);
	}

}
