/*
 * Keep-alive entry point: runWithSchedule casts the Application to MacrobioticDemand, runs its
 * service, then arms the alarm through RabbitAlarmManager, while schedule and cancel only forward
 * to that manager.
 */
package com.ralvalor.ms;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ralvalor.ms.revive.RabbitAlarmManager;

/**
 * 使用方法：在需要保活业务的地方调用 runWithSchedule()，需保活服务的 Application 需实现保活需求接口
 */
public class MacrobioticSupport {

    public static void runWithSchedule(@NonNull Context context){
        try {
            ((MacrobioticDemand) context.getApplicationContext()).macrobioticService();
            schedule(context);
        }catch (ClassCastException e){
            Log.d("ContentValues", e.getLocalizedMessage());
        }
    }

    public static void schedule(@NonNull Context context) {
        RabbitAlarmManager.schedule(context.getApplicationContext());
    }

    public static void cancel(@NonNull Context context) {
        RabbitAlarmManager.cancel(context.getApplicationContext());
    }

}
