package com.ralvalor.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The network the push connection runs on: SwbgPushService names it "WIFI" plus the access point's
 * BSSID, or "MOBILE", so that a change of network shows.
 */
public class Connect {

	public static boolean isWiFiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The BSSID of the access point, or "" when there is none. */
	public static String getBSSID(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String bssid = info == null ? null : info.getBSSID();
		return bssid == null ? "" : bssid;
	}
}
