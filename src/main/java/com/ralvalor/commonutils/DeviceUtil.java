package com.ralvalor.commonutils;

import android.content.Context;
import android.os.Environment;

import com.ralvalor.commonutils.safeclient.VPN;

public class DeviceUtil {

    /** The id of the safe card, as the safe client reports it ("" when it can't be had). */
    public static String getCardId(Context context) {
        return new VPN(context).getCardID();
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String sdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
