/*
 * Connects the personal page fragment to the SIP service. On connect it wraps the binder as
 * ISipService, stores it, reads the current calls and marks the service bound. On disconnect it
 * clears the bound flag and the calls.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.normetix.api.ISipService;

/**
 * Sip服务连接类
 *
 */

class SipServiceConnection implements ServiceConnection {

    /**
     * 个人主页类
     */
    private final PersonIndexFragment fragment;

    SipServiceConnection(PersonIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        // Any exception, including a remote failure from getCalls, is printed and swallowed.
        // Because the bound flag is set last, it then stays unset.
        try {
            fragment.setSipService(ISipService.Stub.asInterface(arg1));
            fragment.setCalls(fragment.getSipService().getCalls());
            fragment.setServiceBound(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        fragment.setServiceBound(false);
        fragment.setCalls(null);
    }
}
