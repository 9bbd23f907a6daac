/*
 * Starts WifiScanService for the stored person. It loads the AppConfig saved under the key
 * "appConfig" through SerializableUtils and, only when that exists with a non-empty person id,
 * passes the id in the PERSONID_KEY extra.
 */
package com.ralvalor.swbg.autocheck.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.commonutils.SerializableUtils;
import com.ralvalor.commonutils.bean.AppConfig;

/***
 * 启动服务
 */
public class WifiScanServiceManager {

    /***
     * 启动服务
     * @param context
     */
    public static void startService(Context context) {
        final AppConfig uiUserInfoBean = (AppConfig) SerializableUtils.getObject(context, "appConfig");
        if (uiUserInfoBean == null || TextUtils.isEmpty(uiUserInfoBean.getPersonId())) {
            // With no config or no person id the service is not started at all.
            return;
        }
        String personid = uiUserInfoBean.getPersonId();
        Log.d("WifiScanService", "获取到的用户id------》" + personid);
        // The intent targets the service through the application context, while the start goes
        // through the caller's context.
        Intent serviceIntentParams = new Intent(context.getApplicationContext(), WifiScanService.class);
        serviceIntentParams.putExtra(WifiScanService.PERSONID_KEY, personid);
        context.startService(serviceIntentParams);
    }
}
