/*
 * Web activity that builds a location service when it is created and lets the page subscribe to an
 * onResume event, which it then pushes to JavaScript on every resume. When destroyed, it
 * unregisters the location listener supplied by whatever handler was attached through
 * registerHandler. startWebView opens it on the address manager's KQ path, passed as the "url"
 * extra.
 */
package com.ralvalor.jxclient.hybird;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.test.gr.hybird.WebActivity;
import com.test.gr.hybird.bean.CallBackBean;
import com.ralvalor.commonutils.AddressManager;

public class HybirdWebView extends WebActivity implements IHybirdWebView {
    IHybirdViewHandler iHybirdViewHandler;
    /**
     * Static, so it is shared by all instances; each onCreate replaces it with a new service bound
     * to the newest activity.
     */
    public static  LocationService locationService;
    public static void startWebView(Context context) {
        String path = AddressManager.getInstance().getAddress().getKQ_Path();
        Intent intent = new Intent(context, HybirdWebView.class);
        intent.putExtra("url", path);
        context.startActivity(intent);
    }

    @Override
    public boolean addEventListener(String eventName) {
        // The superclass decides for every other name; onResume is always accepted and recorded in
        // the inherited eventSet, which onResume() checks.
        boolean result = super.addEventListener(eventName);
        if(eventName.equals(HybridConstans.Event.ONRESUME)){
            result = true;
            eventSet.add(eventName);
        }
        return result;
    }

    public LocationService getLocationService(){
        locationService = new LocationService(this);
        return locationService;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLocationService();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are needed: with no registered handler there is no listener to unregister, and the
        // service is left as is.
        if(locationService != null && iHybirdViewHandler != null)
            locationService.unregisterListener(iHybirdViewHandler.getlistener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event reaches JavaScript only after the page has subscribed through
        // addEventListener; its payload is an empty string.
        if(eventSet != null && eventSet.contains(HybridConstans.Event.ONRESUME))
            callJs(CallBackBean.createEvent(HybridConstans.Event.ONRESUME, ""));
    }

    @Override
    public void registerHandler(IHybirdViewHandler iHybirdViewHandler) {
        this.iHybirdViewHandler = iHybirdViewHandler;
    }
}
