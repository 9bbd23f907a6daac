// Stand-in for the SIP engine's settings reader: whether the current network may carry calls.
package com.normetix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PreferencesProviderWrapper {

    private final Context context;

    public PreferencesProviderWrapper(Context context) {
        this.context = context;
    }

    /**
     * A connected network whose kind the settings allow: Wi-Fi unless turned off, mobile data only
     * when turned on, any other kind (Ethernet) always.
     */
    public boolean isValidConnectionForIncoming() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return false;
        }
        PreferencesWrapper prefs = new PreferencesWrapper(context);
        switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return prefs.getPreferenceBooleanValue(PreferencesWrapper.USE_WIFI_IN, true);
            case ConnectivityManager.TYPE_MOBILE:
                return prefs.getPreferenceBooleanValue(PreferencesWrapper.USE_3G_IN, false);
            default:
                return true;
        }
    }
}
