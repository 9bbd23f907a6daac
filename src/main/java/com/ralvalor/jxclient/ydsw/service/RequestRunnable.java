/*
 * Runnable that fetches a response for one method name through YdswHttpManager, wraps the
 * "jsonObject" field of the returned JSON in a ResponseBean and passes it back to the manager. All
 * of this runs on whatever thread executes the runnable.
 */
package com.ralvalor.jxclient.ydsw.service;

import android.text.TextUtils;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.ydsw.service.bean.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

class RequestRunnable implements Runnable {

	private final YdswHttpManager manager;
	private String method;

	RequestRunnable(YdswHttpManager manager, String method) {
		this.manager = manager;
		this.method = method;
	}

	@Override
	public void run() {
		// fetchResponse is called directly, so this thread blocks until it returns.
		String result = manager.fetchResponse(method);
		JXLog.e("ydsw", result + "");
		ResponseBean bean = new ResponseBean();
		bean.setFlag(ResponseBean.FLAG_SUCCESS);
		try {
			// With an empty or null result, run returns before handleResponse, so the manager
			// receives no response for this request.
			if (TextUtils.isEmpty(result)) {
				return;
			}
			JSONObject jo = new JSONObject(result);
			// getString throws JSONException when the key is missing or the text is not valid
			// JSON; the catch below then only prints the error, and handleResponse is skipped.
			bean.setJsonObject(jo.getString("jsonObject"));
			manager.handleResponse(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
