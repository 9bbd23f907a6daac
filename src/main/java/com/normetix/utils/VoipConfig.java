package com.normetix.utils;

import android.content.Context;

/**
 * The SIP settings this app runs with, applied before an account is added: calls may be taken
 * over Wi-Fi and over mobile data alike.
 */
public class VoipConfig {

    public VoipConfig(Context context) {
        PreferencesWrapper prefs = new PreferencesWrapper(context);
        prefs.setPreferenceBooleanValue(PreferencesWrapper.USE_WIFI_IN, true);
        prefs.setPreferenceBooleanValue(PreferencesWrapper.USE_3G_IN, true);
    }
}
