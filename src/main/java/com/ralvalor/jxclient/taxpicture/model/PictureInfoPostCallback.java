/*
 * Reports the outcome of a picture-info post to a PostTaxServerCallback. On a reply, the status
 * and message parsed by TaxPictureModel.parseResult go through unchanged. On a network failure the
 * caller gets code 1 and the text "Failed".
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.JXLog;

class PictureInfoPostCallback extends RequestCallBack<String>{
	private static final String TAG = "TaxPictureModel";
	final TaxPictureModel model;
	final PostTaxServerCallback callback;
	PictureInfoPostCallback(TaxPictureModel m, PostTaxServerCallback cb){
		super();
		model = m;
		callback = cb;
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;
		JXLog.d(TAG, "doPostPictureInfo onSuccess result:" + response);
		if(callback != null) {
			ResultRet rr = TaxPictureModel.parseResult(model, response);
			// Unlike the list callbacks, any server ret reaches the caller as is, not only 0 or 1.
			callback.requestEnd(rr.ret, rr.message);
		}
	}

	public void onFailure(HttpException error, String msg) {
		JXLog.d(TAG, "doPostPictureInfo onFailure,error:" + error.getMessage() + ", msg:" + msg);
		if(callback != null)
			callback.requestEnd(1, "Failed");
	}
}
