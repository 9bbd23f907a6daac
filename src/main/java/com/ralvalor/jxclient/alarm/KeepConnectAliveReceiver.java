/*
 * Catches the wake-up alarm broadcast and schedules the next one three minutes on, which keeps the
 * one-shot alarm chain from XDJAAlarmManager going.
 */
package com.ralvalor.jxclient.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepConnectAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The constant comes first, so a null action is simply false.
        if (XDJAAlarmManager.ALARM_ACTION.equals(intent.getAction())) {
            XDJAAlarmManager.schedule(context.getApplicationContext());
        }
    }
}
