/*
 * Stand-in for androidpn's NotificationService as the app's modified copy has it, own code: the
 * push service that SwbgPushService extends. It owns the XmppManager, runs the heartbeat alarm
 * (HeartbeatAlarmReceiver, every SmackConfiguration keep-alive interval) and connects, again when
 * the network changed.
 */
package org.androidpn.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.ralvalor.push.receiver.HeartbeatAlarmReceiver;

public class NotificationService extends Service {

	protected XmppManager xmppManager;
	private HeartbeatAlarmReceiver heartbeatReceiver;
	private String network;

	@Override
	public void onCreate() {
		super.onCreate();
		xmppManager = new XmppManager(this);
		heartbeatReceiver = new HeartbeatAlarmReceiver(this);
		registerReceiver(heartbeatReceiver, new IntentFilter(HeartbeatAlarmReceiver.ALARM_ACTION));
		HeartbeatAlarmReceiver.setRepeatingAlarm(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		HeartbeatAlarmReceiver.cancelRepeatingAlarm(this);
		unregisterReceiver(heartbeatReceiver);
		if (xmppManager != null) {
			xmppManager.reset();
		}
		super.onDestroy();
	}

	public XmppManager getXmppManager() {
		return xmppManager;
	}

	/** True while some network is connected. */
	public boolean getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Connects and logs in in the background; on another network than before, anew. */
	public void connect(String network) {
		if (this.network != null && !this.network.equals(network)) {
			xmppManager.reset();
		}
		this.network = network;
		xmppManager.connect();
	}
}
