/*
 * Push service built on the androidpn NotificationService. On each start it reads the card id as
 * the device id and sets it as the XMPP username, with its MD5 hex as the password. It then
 * connects with a WiFi or mobile tag, or stops itself when there is no network or no id. It sends
 * a heartbeat broadcast when connected, and watches media removal through TFCardReceiver.
 * onDestroy restarts it when a network is up and an id was read.
 */
package com.ralvalor.push;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;

import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.push.log.Log;
import com.ralvalor.push.log.LogUtil;
import com.ralvalor.push.receiver.HeartbeatAlarmReceiver;
import com.ralvalor.push.receiver.TFCardReceiver;

import org.androidpn.client.NotificationService;

public class SwbgPushService extends NotificationService {

	private static final String TAG = LogUtil.makeLogTag(SwbgPushService.class);
	
	/** 消息广播的action */
	public static String ACTION_MESSAGE = "com.ralvalor.push.MESSAGE";
	/** 消息类型 */
	public static  String TYPE_PACKAGE = "package";
	
	WifiAdmin wifiAdmin = null;
	
	private WakeLock wakeLock;

	/**
	 * Stays empty until onStart reads the card id. onDestroy checks it to decide whether to
	 * restart the service.
	 */
	private String deviceId = "";

	private TFCardReceiver tfcardReceiver;
	
	/**
	 * 持有wifi
	 */
	public void LockWifi() {
		if (wifiAdmin == null) {
			return;
        }
		wifiAdmin.AcquireWifiLock();
	}

	private void FreeLockWifi() {
		wifiAdmin.ReleaseWifiLock();
	}

	private void acquireWakeLock() {
		// The partial wake lock is created once and reused. releaseWakeLock drops the reference
		// after releasing it, so the next acquire creates a new lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
		}
		wakeLock.acquire();
	}
	
	private void registerTFCardReceiver(){
		Log.d(TAG, "registerTFCardReceiver()...");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);

		// Media mount broadcasts carry file: URIs, so without this scheme the filter would not
		// match them.
		filter.addDataScheme("file"); 
		registerReceiver(tfcardReceiver, filter);
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * 发送心跳包 BROADCAST
	 */
	private void sendHeartBeatBroadcast(){
		Intent intent = new Intent();
		intent.setAction(HeartbeatAlarmReceiver.ALARM_ACTION);
		sendBroadcast(intent);
	}
	
	private void sendMsgBroadcast(String packageName, String data) {
		Intent intent = new Intent();
		intent.setAction(ACTION_MESSAGE);
		// An empty package name leaves the broadcast implicit, so any receiver of ACTION_MESSAGE
		// gets it. Otherwise only that package receives it.
		if (!TextUtils.isEmpty(packageName)) {
			intent.setPackage(packageName);
		}
		intent.putExtra(TYPE_PACKAGE, packageName);
		intent.putExtra("data", data);
		Log.e("sendMsgType", "=====111111111111111111111111");
		Log.e("sendMsgType", "==" + packageName);
		Log.e("sendMsgType", "==" + data);
		Log.e("sendMsgType", "=====222222222222222222222222222");
		sendBroadcast(intent);
	}
	
	private void unregisterTFCardReceiver(){
		Log.d(TAG, "unregisterTFCardReceiver()...");
		unregisterReceiver(tfcardReceiver);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreat");
		tfcardReceiver = new TFCardReceiver(this);
		
		/**
		 * 注册sd卡挂载广播
		 */				
		registerTFCardReceiver();				
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy..");
		super.onDestroy();
		unregisterTFCardReceiver();

		xmppManager.setConnection(null);
		xmppManager=null;

		/**
		 * destroy后重启（不论是异常还是主动）
		 */
		if (!Functions.isAnyNetworkConnected(this)||TextUtils.isEmpty(deviceId)) {
			return;
		}

		MyConfig.startService(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "onStart");
		if (xmppManager != null) {
			Log.e(TAG, "xmppManager ！= null : ");

			deviceId = DeviceUtil.getCardId(this);
			Log.e(TAG, "deviceId : " + deviceId);
			
			android.util.Log.d(TAG, "deviceId : " + deviceId);

			if (TextUtils.isEmpty(deviceId)) {
				stopSelf();
				return;
			}
			xmppManager.setUsername(deviceId);
			// The password is the 32-character MD5 hex of the id's bytes in the platform default
			// charset.
			xmppManager.setPassword(MD5.toMd5(deviceId.getBytes()));
		}else{
			Log.e(TAG, "xmppManager == null ");
		}

		// 检查网络是否连接，如果连接
		if (Functions.isAnyNetworkConnected(this)) {
			Log.i(TAG, "isNetwork ok");

			// 区分wifi与移动网络连接
			if (Connect.isWiFiActive(this)) {
				Log.i(TAG, "isNetwork is wifi");
				connect("WIFI" + Connect.getBSSID(SwbgPushService.this));
			} else {
				Log.i(TAG, "isNetwork is MOBILE");
				connect("MOBILE");
			}
		} else {
			// 没有网络则停止服务
			Log.i(TAG, "isNetwork is error diconnect stop service");
			stopSelf();
		}

		// 已连接则发送心跳广播
		if(getXmppManager() != null && getXmppManager().isConnected()){
			sendHeartBeatBroadcast();
		}
	}
}
