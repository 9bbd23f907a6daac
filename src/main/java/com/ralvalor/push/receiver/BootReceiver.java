/*
 * Logs each received broadcast action to logcat and to XdjaLog's saved log, then calls
 * MyConfig.startService only when the action is boot completed.
 */
package com.ralvalor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvalor.Public.Jar.XdjaLog;
import com.ralvalor.push.MyConfig;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("thz","intent start:"+intent.getAction());
        XdjaLog.saveLog("com.ralvalor.push", "BootReceiver", "intent start:"+intent.getAction());
        String action = intent.getAction();
        Log.e("thz","intent end:"+intent.getAction());
        // Any other action is only logged.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            MyConfig.startService(context);
        }
    }

}
