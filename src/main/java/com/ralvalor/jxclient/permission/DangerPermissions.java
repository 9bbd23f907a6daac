package com.ralvalor.jxclient.permission;

import android.Manifest;

/**
 * The runtime permissions sign-in needs (those CheckLoginNeedPermissions walks through), asked
 * for together when the app starts.
 */
public class DangerPermissions {
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "android.permission.USE_XDJA_SIP_swbg",
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
