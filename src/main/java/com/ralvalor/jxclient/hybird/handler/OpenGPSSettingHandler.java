/*
 * Opens the system location settings screen for a page and arranges for the result to come back
 * through OpenGPSSettingResultExecuter.
 */
package com.ralvalor.jxclient.hybird.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.test.gr.hybird.WebActivity;
import com.test.gr.hybird.bean.CallBean;
import com.test.gr.hybird.inter.IHandler;
import com.ralvalor.jxclient.hybird.ConfigParamJSNative;
import com.ralvalor.jxclient.hybird.executer.OpenGPSSettingResultExecuter;

/**
 * 打开系统GPS设置界面
 */

public class OpenGPSSettingHandler implements IHandler {

    @Override
    public void handle(Context context, CallBean param) {
        WebActivity activity = (WebActivity) context;
        // The context must be a WebActivity, and the key here must equal the request code passed
        // to startActivityForResult below, or the executer is not matched to the result.
        activity.addResultExecuter(ConfigParamJSNative.REQUEST_CODE_OPENGPS, new OpenGPSSettingResultExecuter(param.getSuccess())); //把返回结果回调提前设置给activity
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), ConfigParamJSNative.REQUEST_CODE_OPENGPS); //调用打开系统gps设置界面
    }
}
