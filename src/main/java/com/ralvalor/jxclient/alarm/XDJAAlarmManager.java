/*
 * Wakes the device for the push connection with an alarm that broadcasts ALARM_ACTION. schedule()
 * sets one alarm three minutes out, which KeepConnectAliveReceiver re-arms. setRepeatingAlarm()
 * sets a repeating one instead. All three methods build the same PendingIntent, so
 * cancelRepeatingAlarm stops whichever is pending.
 */
package com.ralvalor.jxclient.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class XDJAAlarmManager {
    /**
     * 1000 * 60 * 3 = 180000 ms, three minutes between wake-ups.
     */
    private static final int keepAliveInterval = 1000 * 60 * 3;
    /**
     * 20 * 1000 = 20000 ms before the first repeating alarm.
     */
    private static final int TriggerInterval = 20 * 1000;
    public static String ALARM_ACTION = "com.ralvalor.alarm.swbg.action";

    public static void cancelRepeatingAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getRepeatingAlarmPendingIntent(context));
    }

    private static PendingIntent getRepeatingAlarmPendingIntent(Context context) {
        // Request code 0 and an intent with only the action make this equal to the one the
        // schedule methods create, so cancel finds it.
        return PendingIntent.getBroadcast(context, 0, new Intent(ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void schedule(Context context) {
        // RTC_WAKEUP uses wall-clock time, so changing the device clock moves when this fires.
        long triggerTime = System.currentTimeMillis() + keepAliveInterval;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
        // From API 23, only setExactAndAllowWhileIdle fires in Doze. From API 19, plain set is
        // inexact, so setExact is used there. Below 19, set is already exact.
        if(Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);//休眠唤醒
        }else{
            if(Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            }
        }

    }
    /**
     * 设置循环闹钟
     *
     * @param context
     */
    public static void setRepeatingAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
        // First fires after 20 s, then every 180 s. FLAG_CANCEL_CURRENT replaces any alarm pending
        // with the same intent.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TriggerInterval, keepAliveInterval, pi);
    }
}
