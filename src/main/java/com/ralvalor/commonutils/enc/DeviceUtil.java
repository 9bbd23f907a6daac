package com.ralvalor.commonutils.enc;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The SM4 key that data kept on this device is encrypted with: 16 hex digits drawn from the
 * device's ANDROID_ID, the same on every call on one device.
 */
public class DeviceUtil {
    private final Context context;

    public DeviceUtil(Context context) {
        this.context = context;
    }

    public String getSM4Key() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5)).substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
