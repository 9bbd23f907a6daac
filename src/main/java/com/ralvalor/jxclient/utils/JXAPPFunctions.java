package com.ralvalor.jxclient.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralvalor.commonutils.AlarmType;
import com.ralvalor.jxclient.jingxin.receiver.AlarmReceiver;

import xdja.com.simcoperate.bean.TalkMessageBean;

public class JXAPPFunctions {

    /** How long the "destroying" state shows before the message is destroyed. */
    private static final long DESTROYING_MILLIS = 1500;

    /**
     * Starts the countdown of a burn-after-reading message once it is read: after its limit time
     * (seconds) AlarmReceiver marks it destroying (when withAnimation), and a moment later
     * destroyed.
     */
    public static void startDestroyAlarm(Context context, String talkId, TalkMessageBean msg, boolean withAnimation) {
        long at = SystemClock.elapsedRealtime() + Math.max(0, msg.getLimitTime()) * 1000;
        if (withAnimation) {
            set(context, AlarmType.ALARM_TYPE_LIMITMSG_SHOW_BOMBANIM, at, talkId, msg);
            at += DESTROYING_MILLIS;
        }
        set(context, AlarmType.ALARM_TYPE_LIMITMSG_DESTORY, at, talkId, msg);
    }

    private static void set(Context context, int alarmType, long at, String talkId, TalkMessageBean msg) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarmType", alarmType);
        intent.putExtra("user_id", talkId);
        intent.putExtra("messageId", msg.getMessageId());
        intent.putExtra("chatType", msg.getChatType() == null ? -1 : msg.getChatType().getKey());
        intent.putExtra("messageType", msg.getMessageType() == null ? -1 : msg.getMessageType().getKey());
        // one alarm per message and kind
        int requestCode = (msg.getMessageId() + "#" + alarmType).hashCode();
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
    }
}
