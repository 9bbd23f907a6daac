/*
 * Runs when the system location-settings screen returns, checks whether GPS is now on, and reports
 * success or an error to the page through the stored callback name.
 */
package com.ralvalor.jxclient.hybird.executer;

import android.content.Context;
import android.content.Intent;

import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.inter.IResultExecuter;
import com.test.gr.hybird.inter.IWebView;
import com.ralvalor.jxclient.utils.GPSUtils;

public class OpenGPSSettingResultExecuter implements IResultExecuter {

    /**
     * Callback name from the original page call; both the success reply and the error reply are
     * sent to it.
     */
    private String callback;

    public OpenGPSSettingResultExecuter(String callback) {
        this.callback = callback;
    }

    @Override
    public void execute(Context context, Intent data) {
        // The outcome comes from the live GPS state, and the returned intent is not read; the
        // context must also be an IWebView.
        if (GPSUtils.isOPen(context)) {
            ((IWebView) context).callJs(CallBackBean.createSuccess(callback, null));
            return;
        }
        ((IWebView) context).callJs(CallBackBean.createError(-1, "未开启GPS", callback));
    }
}
