/*
 * Handles any broadcast it is registered for: logs the action and asks the Application to run its
 * MacrobioticDemand service, but, unlike AlarmReceiver, schedules nothing.
 */
package com.ralvalor.ms.revive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvalor.ms.MacrobioticDemand;

public class EasyTriggerReceiver extends BroadcastReceiver {

    public static final String TAG = EasyTriggerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "@触发了 " + intent.getAction() + "广播~~~");

        if (context != null) {
            // A non-implementing Application only yields a log line.
            try {
                ((MacrobioticDemand) context.getApplicationContext()).macrobioticService();
            }catch (ClassCastException e){
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    }
}
