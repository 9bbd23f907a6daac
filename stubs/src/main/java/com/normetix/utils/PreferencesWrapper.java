// Stand-in for the SIP engine's settings store: its boolean settings in one SharedPreferences file.
package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesWrapper {

    /** Set when the user has left VoIP (logout); the engine then registers no account. */
    public static final String HAS_BEEN_QUIT = "has_been_quit";
    /** Whether calls may be taken over Wi-Fi, and over mobile data. */
    public static final String USE_WIFI_IN = "use_wifi_in";
    public static final String USE_3G_IN = "use_3g_in";

    private static final String PREFS_NAME = "sip_preferences";

    private final SharedPreferences prefs;

    public PreferencesWrapper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
