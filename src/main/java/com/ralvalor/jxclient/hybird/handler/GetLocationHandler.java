/*
 * Answers a page's location request by registering a new listener with a shared location service,
 * starting that service, and sending latitude, longitude and address to the call's success
 * callback. handle stores the context and the call for the listener to use later, resets the
 * counter and registers itself with the hosting web view. The listener stops the service and
 * unregisters itself on its first non-null fix.
 */
package com.ralvalor.jxclient.hybird.handler;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.bean.CallBean;
import com.test.gr.hybird.inter.IHandler;
import com.test.gr.hybird.inter.IWebView;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.hybird.HybirdWebView;
import com.ralvalor.jxclient.hybird.IHybirdViewHandler;
import com.ralvalor.jxclient.hybird.IHybirdWebView;
import com.ralvalor.jxclient.hybird.LocationService;
import com.ralvalor.jxclient.hybird.bean.GPSLocationBean;

public class GetLocationHandler implements IHandler, IHybirdViewHandler {

    Context mContext;
    CallBean mparam;

    private LocationService locationService;
    private BDLocationListener mBDLocationListener;

    /**
     * Counts listener callbacks since the last handle call; only the callback that sees i at 0
     * sends a reply.
     */
    int i = 0;

    //开始定位
    public void getLocation() {
        locationService.start();// 定位SDK
    }

    public BDLocationListener getlistener() {
        return mBDLocationListener;
    }


    @Override
    public void handle(Context context, CallBean param) {
        mContext = context;
        mparam = param;
        // Reset so that the first fix after this request is reported, even if an earlier request
        // already advanced the counter.
        i = 0;
        HybirdWebView view = (HybirdWebView) context;
        // Takes the static service held by the web view class, so all requests share one service;
        // the context must be a HybirdWebView.
        locationService = HybirdWebView.locationService;
        ((IHybirdWebView) context).registerHandler(this);

        // A new listener is made for each request, and each listener unregisters itself on its
        // first non-null fix.
        mBDLocationListener = new MyBDLocationListener();
        locationService.registerListener(mBDLocationListener);
        getLocation();

    }

    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            JXLog.e(getClass().getName(), "i:" + i);
            if (null != location) {
                locationService.stop();
                locationService.unregisterListener(this);
                // 只回调第一次收到的定位结果
                if (i == 0) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    String addrStr = location.getAddrStr();
                    JXLog.i(getClass().getName(), "address:" + addrStr + " latitude:" + latitude + " longitude:" + longitude + "---");
                    // Longitude is passed before latitude to this constructor.
                    GPSLocationBean mLocationBean = new GPSLocationBean(longitude, latitude, addrStr);
                    Gson gson = new Gson();
                    ((IWebView) mContext).callJs(CallBackBean.createSuccess(mparam.getSuccess(), mLocationBean));
                }

            }
            // Also incremented for null fixes. If the first callback is null, i becomes 1, so a
            // later non-null fix still stops the service but sends no reply.
            i++;
        }
    }
}
