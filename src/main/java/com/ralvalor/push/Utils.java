package com.ralvalor.push;

import android.content.Context;

import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.push.log.Log;

public class Utils {
	private final static String TAG = "TestPush";

	public static String getDeviceId(Context context) {
		Log.e(TAG, "getDeviceId() " + "deviceId");
		// The device id is the card id from DeviceUtil. It is logged before and after the lookup.
		String deviceId = DeviceUtil.getCardId(context);
		Log.e(TAG, "getDeviceId() " + "deviceId" + deviceId);
		return deviceId;
	}
}
