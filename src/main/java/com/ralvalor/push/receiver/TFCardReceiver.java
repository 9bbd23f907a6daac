/*
 * Listens for storage card state broadcasts, holding the push service passed at construction, and
 * logs each broadcast it receives.
 */
package com.ralvalor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.push.SwbgPushService;
import com.ralvalor.push.log.Log;
import com.ralvalor.push.log.LogUtil;

/**
 * TF卡状态改变监听
 */
public class TFCardReceiver extends BroadcastReceiver {

    private static final String LOGTAG = LogUtil.makeLogTag(TFCardReceiver.class);
    private SwbgPushService swbgPushService = null;

    /**
     * With only this one-argument constructor, the receiver cannot be declared in the manifest and
     * must be registered in code.
     */
    public TFCardReceiver(SwbgPushService swbgPushService) {
        this.swbgPushService = swbgPushService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(LOGTAG, "TF卡变化");

        if (!action.equals("android.intent.action.MEDIA_REMOVED")
                && action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
        }
    }
}
