/*
 * A service the system restarts after killing it, as START_STICKY requests. Each start may launch
 * the Wi-Fi scan service and always starts the push service.
 */
package com.ralvalor.jxclient.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.ms.keep.MacrobioticService;
import com.ralvalor.swbg.autocheck.service.WifiScanServiceManager;

public class KeepAliveService extends MacrobioticService {
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reads the app's default preference file; MODE_MULTI_PROCESS makes it reload values
		// written by other processes.
		SharedPreferences spf = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE | MODE_MULTI_PROCESS);
		boolean isAutoCheck = spf.getBoolean("auto_check_flag",false);
		boolean isUnregister = spf.getBoolean("isUnregister",false);
		Log.e("KeepAliveService----->","onStartCommand---->isAutoCheck:"+isAutoCheck+"------isUnregister:"+isUnregister);
		// Wi-Fi scanning starts only when auto check is on and the user is not unregistered.
		if(isAutoCheck && false == isUnregister){
			Log.e("KeepAliveService----->","WifiScanServiceManager---startservice");
			WifiScanServiceManager.startService(getApplicationContext());
		}

		JXClientApplication.startPushService(getApplicationContext());

		return START_STICKY;
	}
}
