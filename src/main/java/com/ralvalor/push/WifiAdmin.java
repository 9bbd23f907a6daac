package com.ralvalor.push;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Holds a Wi-Fi lock while the push connection needs the radio awake.
 */
public class WifiAdmin {

	private final WifiManager wifiManager;
	private WifiManager.WifiLock wifiLock;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void AcquireWifiLock() {
		if (wifiLock == null) {
			wifiLock = wifiManager.createWifiLock("swbg_push");
		}
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}
	}

	public void ReleaseWifiLock() {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
}
