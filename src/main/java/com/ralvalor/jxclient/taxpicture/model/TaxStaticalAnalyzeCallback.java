/*
 * Delivers the reply of a statistics analysis post to a GetTaxStaticalAnalyzeCallback as a list of
 * TaxStaticalInfo. TaxPictureModel.parseTaxStaticalResult parses the list together with its code
 * and message. A network failure and a server ret of 1 both arrive as code 1 with a null list.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.JXLog;

class TaxStaticalAnalyzeCallback extends RequestCallBack<String>{
	private static final String TAG = "TaxPictureModel";
	final TaxPictureModel model;
	final GetTaxStaticalAnalyzeCallback callback;
	TaxStaticalAnalyzeCallback(TaxPictureModel m, GetTaxStaticalAnalyzeCallback cb){
		super();
		model = m;
		callback = cb;
	}
	public void onLoading(long total, long current, boolean isUploading) {	
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;		
		JXLog.d(TAG, "doPostAnalyzeStatistics onSuccess result:" + response);	
		if(callback != null) {
			ResultTaxStaticalRet rr = TaxPictureModel.parseTaxStaticalResult(model, response);
			// Every ret except 1 is passed through with the list and no message, so ret 0 reaches
			// the caller as requestEnd(0, null, list).
			if (rr.ret!=1){
				callback.requestEnd(rr.ret, null, rr.mTaxStaticalInfoLists);
			}else{
				callback.requestEnd(rr.ret, rr.message, null);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		JXLog.d(TAG, "doPostAnalyzeStatistics onFailure,error:" + error.getMessage() + ", msg:" + msg);
		if(callback != null)
			callback.requestEnd(1, null, null);
	}

}
