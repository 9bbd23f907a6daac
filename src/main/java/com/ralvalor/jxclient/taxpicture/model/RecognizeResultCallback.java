/*
 * Handles the reply of a recognize request and hands a list of RecgonizeResult to a
 * GetRecgnoizeResultCallback. The reply string is read twice through TaxPictureModel. First
 * parseResult decides success by ret 0, then parseRecognizeList builds the list.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.JXLog;

import java.util.List;

class RecognizeResultCallback extends RequestCallBack<String>{
	private static final String TAG = "TaxPictureModel";
	final TaxPictureModel model;
	final GetRecgnoizeResultCallback callback;
	RecognizeResultCallback(TaxPictureModel m, GetRecgnoizeResultCallback cb){
		super();
		model = m;
		callback = cb;
	}
	/**
	 * Progress updates are ignored.
	 */
	public void onLoading(long total, long current, boolean isUploading) {	
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;		
		JXLog.d(TAG, "doGetRecgnoizeResult onSuccess result:" + response);	
		if(callback != null) {
			ResultRet rr = TaxPictureModel.parseResult(model, response);
			// Any non-zero ret becomes code 1 with the server message and a null list, so callers
			// only ever see 0 or 1.
			if (rr.ret!=0){
				callback.requestEnd(1, rr.message, null);
			}else{
				List<RecgonizeResult> results = TaxPictureModel.parseRecognizeList(model, response);
				callback.requestEnd(0, null, results);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		JXLog.d(TAG, "doGetRecgnoizeResult onFailure,error:" + error.getMessage() + ", msg:" + msg);
		// A network failure gives code 1 with neither a message nor a list.
		if(callback != null)
			callback.requestEnd(1, null, null);
	}

}
