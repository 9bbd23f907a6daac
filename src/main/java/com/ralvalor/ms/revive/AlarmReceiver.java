/*
 * Handles the alarm broadcast by rearming the next alarm, then asking the Application to run its
 * MacrobioticDemand service.
 */
package com.ralvalor.ms.revive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvalor.ms.MacrobioticDemand;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("ContentValues", "@触发了 Alarm 定时服务~~~");

        // Rearmed before the cast, so a failing cast cannot break the alarm chain.
        RabbitAlarmManager.schedule(context);

        if (context != null) {
            try {
                ((MacrobioticDemand) context.getApplicationContext()).macrobioticService();
            }catch (ClassCastException e){
                Log.d("ContentValues", e.getLocalizedMessage());
            }
        }
    }
}
