/*
 * Maps the device's active network to a guardian_network value and schedules a repeating wake-up
 * broadcast. Both helpers are stateless static methods that need only a Context. SSLClient passes
 * ordinal() of both enums to native calls, so the order of the constants is part of that
 * interface: reordering them changes the numbers sent.
 */
package com.ralvalor.kksslclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

public class GuardianHelper {
	// 网络制式(网络环境)
	public enum guardian_network {
		/**
		 * Ordinals run from 0 for G_NETWORK_NONE to 5 for G_NETWORK_WIFI; getNetWorkType never
		 * returns G_NETWORK_5G.
		 */
		G_NETWORK_NONE, // 无网
		G_NETWORK_2G, // GPRS和EDGE等2G网络
		G_NETWORK_3G, // WCDMA,TD-SCDMA,CMA2000等3G网络
		G_NETWORK_4G, // TD-LTE等4G网络
		G_NETWORK_5G, // 5G网络
		G_NETWORK_WIFI, // WIFI网络
	}
	
	/**
	 * G_OPTIONS_NUM comes last, so its ordinal, 15, equals the number of real options;
	 * G_OPT_NETWORK_SWITCHED has ordinal 12.
	 */
	public enum guardian_option {
		G_OPT_CONNECTING, // 连接中
		G_OPT_CONNECT_FAIL, // 连接失败
		G_OPT_CONNECTED, // 连接成功
		G_OPT_HANDSHAKE_BEGIN, // 开始握手
		G_OPT_HANDSHAKE_SUCCESS, // 握手成功（创建SSL_HANDLE）
		G_OPT_HANDSHAKE_FAIL, // 握手失败
		G_OPT_DATA_SENT, // 数据发送
		G_OPT_DATA_RECVED, // 数据接收
		G_OPT_HEARTBEAT_SENT, // 心跳发送
		G_OPT_HEARTBEAT_RECVED, // 心跳收到
		G_OPT_CONNECTION_CLOSE, // 连接关闭
		G_OPT_TIME_UPDATED, // 系统时间，时区更改
		G_OPT_NETWORK_SWITCHED, // 网络制式更改
		G_OPT_SCREEN_ON, // 屏幕开启
		G_OPT_SCREEN_OFF, // 屏幕关闭
		G_OPTIONS_NUM
	}
	public static final String ALARM_ACTION = "com.ralvalor.kksslclient.guardian_advise";
	private static final String TAG = "GuardianHelper";
	/**
	 * Checks run in order. No active network, a network that is not connected, or a state other
	 * than CONNECTED gives G_NETWORK_NONE; Wi-Fi gives G_NETWORK_WIFI; a mobile network is classed
	 * by subtype. A connected network of any other type keeps G_NETWORK_NONE, and so does any
	 * exception.
	 */
	public static guardian_network getNetWorkType(Context context){
		guardian_network type = guardian_network.G_NETWORK_NONE;
		// name only feeds the final log line; it stays empty for GPRS and unlisted subtypes.
		String name = "";
		ConnectivityManager manager = null;
		try {
			manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null) {
				type = guardian_network.G_NETWORK_NONE;
				Log.i(TAG, "checkNetWork, info == null");
				return type;
			} else if (!info.isConnected()) {
				type = guardian_network.G_NETWORK_NONE;
				Log.i(TAG, "checkNetWork, ! isConnected");
				return type;
			} else if (info.getState() != NetworkInfo.State.CONNECTED) {
				type = guardian_network.G_NETWORK_NONE;
				Log.i(TAG, "checkNetWork, not CONNECTED");
				return type;
			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = guardian_network.G_NETWORK_WIFI;
				name = "wifi";
				Log.i(TAG, "checkNetWork, wifi");

			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = info.getSubtype();
				Log.i(TAG, "checkNetWork, TYPE_MOBILE, subType = " + subType);
				// GPRS, CDMA and EDGE all map to 2G; GPRS is tested apart only for its own log
				// text.
				if (subType == TelephonyManager.NETWORK_TYPE_GPRS) {
					type = guardian_network.G_NETWORK_2G;
					Log.i(TAG, "checkNetWork, NETWORK_TYPE_2G");
				} else if (subType == TelephonyManager.NETWORK_TYPE_CDMA
						|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
					type = guardian_network.G_NETWORK_2G;
					name = "2g";
					Log.i(TAG, "checkNetWork, G_NETWORK_2G");
				} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_EHRPD
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_HSPA
						|| subType == TelephonyManager.NETWORK_TYPE_HSPAP
						|| subType == TelephonyManager.NETWORK_TYPE_HSUPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					type = guardian_network.G_NETWORK_3G;
					name = "3g";
					Log.i(TAG, "checkNetWork, G_NETWORK_3G");
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					type = guardian_network.G_NETWORK_4G;
					name = "4g";
					Log.i(TAG, "checkNetWork, G_NETWORK_4G");
				} else {
					// Any mobile subtype not listed above is reported as 3G.
					type = guardian_network.G_NETWORK_3G;
					Log.i(TAG, "checkNetWork, unknow type, G_NETWORK_3G");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			name = "null";
			type = guardian_network.G_NETWORK_NONE;
			Log.i(TAG, "checkNetWork, Exception");
		}
		Log.i(TAG, "checkNetWork, type : " + type.toString() + " name : "
				+ name);
		return type;
	}
	/**
	 * nextTime is the repeat interval in milliseconds, not an absolute time. The first broadcast
	 * fires at the current elapsed realtime and then every nextTime ms, waking the device; for
	 * example, 60000 fires now and then once a minute.
	 */
	public static void invokeAlarm(Context context,long nextTime){
		Log.d(TAG, "invokeAlarm, time = " + (int)nextTime);
		Intent intentAlarm = new Intent(ALARM_ACTION);
		// The fixed action and request code 0 give an equal PendingIntent on each call, so a new
		// call replaces the earlier alarm instead of adding one.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0,
				intentAlarm, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		final long currTime = SystemClock.elapsedRealtime();
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, currTime, nextTime, operation);
	}
}
