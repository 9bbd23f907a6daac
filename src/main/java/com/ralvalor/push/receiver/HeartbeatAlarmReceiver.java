/*
 * Drives the push connection's keep-alive from a repeating system alarm. setRepeatingAlarm
 * schedules an ALARM_ACTION broadcast every keep-alive interval, cancelRepeatingAlarm removes it,
 * and onReceive handles each tick. With the network up, a tick sends a heartbeat packet over a
 * connected XMPP connection. Then, holding the client's shared lock, it stamps the send time and
 * starts reconnection if the session is not authenticated or no reply has been recorded for over
 * six minutes. Both timestamps live on the client singleton and are read and written under that
 * lock.
 */
package com.ralvalor.push.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.XdjaPushClient;
import com.ralvalor.push.HeartPacket;
import com.ralvalor.push.log.Log;
import com.ralvalor.push.log.LogUtil;

import org.androidpn.client.NotificationService;

import support.org.jivesoftware.smack.SmackConfiguration;
import support.org.jivesoftware.smack.XMPPConnection;

/**
 * HeartbeatAlarmReceiver is a Broadcast Receiver to help trigger the
 * send/receive heartbeat packet.
 */
public class HeartbeatAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = LogUtil
            .makeLogTag(HeartbeatAlarmReceiver.class);

    public static String ALARM_ACTION = "com.ralvalor.alarm.swbg.action";

    /**
     * Supplies network state and the XMPP manager; because the only constructor takes it, this
     * receiver has to be registered from code.
     */
    private NotificationService notificationService = null;

    /**
     * Constructor.
     */
    public HeartbeatAlarmReceiver(NotificationService notificationService) {
        this.notificationService = notificationService;
    }


    public static void cancelRepeatingAlarm(Context context) {
        ((AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE))
                .cancel(getRepeatingAlarmPendingIntent(context));
    }

    private static PendingIntent getRepeatingAlarmPendingIntent(Context context) {

        // Request code 0 with the same action gives the same PendingIntent identity that
        // setRepeatingAlarm uses, which is what lets cancel remove that alarm.
        return PendingIntent.getBroadcast(context, 0, new Intent(
                ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
    }


    public static void setRepeatingAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(ALARM_ACTION),
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The keep-alive value is used as milliseconds, and the first tick fires one interval from
        // now, so 60000 means a first broadcast after a minute and then one every minute, waking
        // the device.
        int time = SmackConfiguration.getKeepAliveInterval();
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis()
                        + time, time, pendingIntent);


    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "onReceive.." + intent.getAction());
        // Ignores broadcasts with any other action, compared case-insensitively.
        if (!ALARM_ACTION.equalsIgnoreCase(intent.getAction())) return;
        boolean isNetGood = notificationService.getNetworkState();
        Log.e(TAG, "isNetGood=" + isNetGood);
        // Without network, neither the heartbeat nor the reconnect check runs, so the timestamps
        // stay as they were.
        if (!isNetGood) {
            return;
        }
        XdjaPushClient pushClinet = XdjaPushClient.getInstance();
        XMPPConnection connection = notificationService.getXmppManager().getConnection();
        if (connection != null && connection.isConnected()) {
            connection.sendPacket(new HeartPacket());
            connection.setHeartBeatEnable();
            Log.d(TAG, "Androidpn_HeartbeatAlarmReceiver sendHeartPacket");
        } else if (connection != null) {
            Log.d(TAG, "Androidpn_HeartbeatAlarmReceiver, null != connection, but no connected");
        } else {
            Log.d(TAG, "Androidpn_HeartbeatAlarmReceiver null == connection");
        }
        // 心跳时间的读写与重连判断在同步锁内进行
        synchronized (XdjaPushClient.getSynObject()) {
            // The send time is stamped even when no packet went out, so the gap checked below is
            // the time since the last recorded reply.
            pushClinet.setLastSendHeardPackTime(System.currentTimeMillis());

            Log.d(TAG, "pushClinet.getLastSendHeardPackTime() ：" + pushClinet.getLastSendHeardPackTime());
            Log.d(TAG, "pushClinet.getLastRecvHeardPackTime() ：" + pushClinet.getLastRecvHeardPackTime());
            boolean isAuthenticated = notificationService.getXmppManager().isAuthenticated();
            Log.d(TAG, "isAuthenticated  " + isAuthenticated);
            /*
             * 1、 isAuthenticated 为false, 需要重连 2、
             * pushClinet.getLastSendHeardPackTime() -
             * pushClinet.getLastRecvHeardPackTime() > 6分钟, 说明没有收到服务器返回
             */
            if (!isAuthenticated) {
                Log.d(TAG, "notificationService.getXmppManager().startReconnectionThread();");
                notificationService.getXmppManager().startReconnectionThread();
                pushClinet.setLastSendHeardPackTime(System.currentTimeMillis());
                pushClinet.setLastRecvHeardPackTime(System.currentTimeMillis());
            } else {
                if (isAuthenticated) {
                    // Example: a last reply at 0 ms and this tick at 400000 ms give 400000 >
                    // 360000, so reconnection starts, and both stamps are reset to now so the next
                    // tick measures from the restart.
                    if (pushClinet.getLastSendHeardPackTime() - pushClinet.getLastRecvHeardPackTime() > 6 * 60 * 1000L) {

                        Log.d(TAG, "notificationService.getXmppManager().startReconnectionThread();");
                        notificationService.getXmppManager().startReconnectionThread();

                        pushClinet.setLastSendHeardPackTime(System.currentTimeMillis());
                        pushClinet.setLastRecvHeardPackTime(System.currentTimeMillis());
                    }
                }
            }
        }
    }


}
