/*
 * Restarts the push service through the client singleton when the screen turns on; every received
 * action is logged, and any other action does nothing more.
 */
package com.ralvalor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.XdjaPushClient;
import com.ralvalor.push.log.Log;
import com.ralvalor.push.log.LogUtil;

public class UnLockScreenReceiver extends BroadcastReceiver {

    private static final String LOGTAG = LogUtil.makeLogTag(UnLockScreenReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(LOGTAG, "onReceive...");
        Log.w(LOGTAG, intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            XdjaPushClient.getInstance().startPushService(context);
        }
    }

}
