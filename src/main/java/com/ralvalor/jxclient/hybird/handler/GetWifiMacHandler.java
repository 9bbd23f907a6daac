/*
 * Replies to a page's Wi-Fi request with the BSSID of the current connection, which is the access
 * point's MAC rather than this device's.
 */
package com.ralvalor.jxclient.hybird.handler;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.bean.CallBean;
import com.test.gr.hybird.inter.IHandler;
import com.test.gr.hybird.inter.IWebView;
import com.ralvalor.commonutils.JXLog;

//获取wifimac信息
public class GetWifiMacHandler implements IHandler {

    @Override
    public void handle(Context context, CallBean param) {
        JXLog.d("调用native接口", "GetWifiMacHandler：" + param);
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // getBSSID can return null when no network is connected, and that value is sent to the
        // page unchanged.
        String macAddress = wifiInfo.getBSSID();
        JXLog.d("调用native接口", "wifi:" + macAddress);
        ((IWebView)context).callJs(CallBackBean.createSuccess(param.getSuccess(), macAddress));
    }

}
