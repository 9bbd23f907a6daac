/*
 * Thread that repeats the login by running a fresh LoginBusinessImpl.loginIn with the given
 * context and handler.
 */
package com.ralvalor.jxclient.login.business.impl;

import android.content.Context;
import android.os.Handler;

public class ReLoginBusiness extends Thread {

    private Context mContext;
    private Handler mHandler;

    public ReLoginBusiness(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        super.run();
        LoginBusinessImpl business = new LoginBusinessImpl(this.mContext, this.mHandler);
        // The bill lookup runs on this thread; the caller learns the outcome only from the handler
        // messages.
        business.loginIn();
    }
}
