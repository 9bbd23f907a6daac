package com.ralvalor.commonutils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags in the app's default preferences (the "<package>_preferences" file that KeepAliveService
 * reads).
 */
public class PreferencesUtils {

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setPreferences(Context context, String key, boolean value) {
        setPrefBoolean(context, key, value);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
