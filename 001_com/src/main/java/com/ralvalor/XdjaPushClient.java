package com.ralvalor;

import android.content.Context;

import com.ralvalor.push.MyConfig;

/**
 * The push client's entry point: starts the push service off the caller's thread, and keeps the
 * heartbeat times that HeartbeatAlarmReceiver compares (under getSynObject()) to find a dead
 * connection.
 */
public class XdjaPushClient {

	private static final XdjaPushClient INSTANCE = new XdjaPushClient();
	private static final Object SYN_OBJECT = new Object();

	private long lastSendHeardPackTime;
	private long lastRecvHeardPackTime;

	private XdjaPushClient() {
	}

	public static XdjaPushClient getInstance() {
		return INSTANCE;
	}

	public static Object getSynObject() {
		return SYN_OBJECT;
	}

	public void startPushService(Context context) {
		new XdjaPushClient$1(this, context.getApplicationContext()).start();
	}

	/** Runs on the thread startPushService starts. */
	static void startPush(XdjaPushClient client, Context context) {
		if (!MyConfig.isUserClose(context)) {
			MyConfig.startService(context);
		}
	}

	public long getLastSendHeardPackTime() {
		return lastSendHeardPackTime;
	}

	public void setLastSendHeardPackTime(long lastSendHeardPackTime) {
		this.lastSendHeardPackTime = lastSendHeardPackTime;
	}

	public long getLastRecvHeardPackTime() {
		return lastRecvHeardPackTime;
	}

	public void setLastRecvHeardPackTime(long lastRecvHeardPackTime) {
		this.lastRecvHeardPackTime = lastRecvHeardPackTime;
	}
}
