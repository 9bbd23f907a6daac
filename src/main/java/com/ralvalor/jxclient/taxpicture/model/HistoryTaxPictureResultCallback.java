/*
 * Turns the raw string reply of the history request into one call of
 * GetHistoryTaxPictureCallback.requestEnd. The reply is first parsed by
 * TaxPictureModel.parseResult for its status. Only on status 0 is the same string parsed again
 * into the TaxPictureInfo list. Any other status, or a network failure, reports code 1 with a null
 * list.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.TaxPictureInfo;

import java.util.List;

class HistoryTaxPictureResultCallback extends RequestCallBack<String>{
	private static final String TAG = "TaxPictureModel";
	final TaxPictureModel model;
	final GetHistoryTaxPictureCallback callback;
	HistoryTaxPictureResultCallback(TaxPictureModel m, GetHistoryTaxPictureCallback cb){
		super();
		model = m;
		callback = cb;
	}
	public void onLoading(long total, long current, boolean isUploading) {
	}
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;
		JXLog.d(TAG, "doGetHistoryTaxPictureListResult onSuccess json:" + response);
		// With no callback the reply is still logged but never parsed.
		if(callback != null) {
			ResultRet rr = TaxPictureModel.parseResult(model, response);
			if (rr.ret!=0){
				// The server's code is folded to 1, so a ret of 3 reaches the caller as 1 with the
				// server message.
				callback.requestEnd(1, rr.message, null);
			}else{
				List<TaxPictureInfo> redLists = TaxPictureModel.parseHistoryList(model, response);
				callback.requestEnd(0, null, redLists);
			}
		}
	}
	public void onFailure(HttpException error, String msg) {
		JXLog.d(TAG, "doGetHistoryTaxPictureListResult onFailure,error:" + error.getMessage() + ", msg:" + msg);
		if(callback != null)
			callback.requestEnd(1, null, null);
	}
}
