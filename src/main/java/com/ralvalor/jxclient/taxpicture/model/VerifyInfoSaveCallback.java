/*
 * Tells a PostTaxServerCallback whether a verify-info save post succeeded, parsing the reply with
 * TaxPictureModel.parseResult. Callers receive the server's ret and message unchanged. When the
 * request itself fails, they get code 1 with "Failed".
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.JXLog;

class VerifyInfoSaveCallback extends RequestCallBack<String>{
	private static final String TAG = "TaxPictureModel";
	final TaxPictureModel model;
	final PostTaxServerCallback callback;
	VerifyInfoSaveCallback(TaxPictureModel m, PostTaxServerCallback cb){
		super();
		model = m;
		callback = cb;
	}
	/**
	 * Upload and download progress is ignored; only the final reply or failure reaches the
	 * callback.
	 */
	public void onLoading(long total, long current, boolean isUploading) {	
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;		
		JXLog.d(TAG, "doPostVerifyInfoToSave onSuccess result:" + response);	
		if(callback != null) {
			ResultRet rr = TaxPictureModel.parseResult(model, response);
			callback.requestEnd(rr.ret, rr.message);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		JXLog.d(TAG, "doPostVerifyInfoToSave onFailure,error:" + error.getMessage() + ", msg:" + msg);
		if(callback != null)
			callback.requestEnd(1, "Failed");
	}

}
