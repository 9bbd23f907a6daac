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
		new PushStartThread(this, context.getApplicationContext()).start();
	}

	/**
	 * Runs the push start off the calling thread with the captured client and context.
	 */
	static class PushStartThread extends Thread {
		final XdjaPushClient client;
		final Context context;

		PushStartThread(XdjaPushClient client, Context context) {
			this.client = client;
			this.context = context;
		}

		@Override
		public void run() {
			XdjaPushClient.startPush(client, context);
		}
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
