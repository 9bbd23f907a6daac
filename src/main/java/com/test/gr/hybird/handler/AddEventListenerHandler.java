/*
 * Passes the call's parameter string to the hosting web view to register a listener, then runs the
 * call's success or error JavaScript callback.
 */
package com.test.gr.hybird.handler;

import android.content.Context;

import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.bean.CallBean;
import com.test.gr.hybird.inter.IHandler;
import com.test.gr.hybird.inter.IWebView;

public class AddEventListenerHandler implements IHandler {
	public void handle(Context context, CallBean bean) {
		String addEventListener = bean.getParamString();
		// The context must be the web view itself, or this cast fails.
		IWebView iwv = (IWebView) context;
		if (iwv.addEventListener(addEventListener)) {
			CallBackBean _callbackBean = CallBackBean.createSuccess(bean.getSuccess(), "");
			iwv.callJs(_callbackBean);
		} else {
			CallBackBean _callbackBean = CallBackBean.createError(-1, "回调失败", bean.getError());
			iwv.callJs(_callbackBean);
		}
	}
}
