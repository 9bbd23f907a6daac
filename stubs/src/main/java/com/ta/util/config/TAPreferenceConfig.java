// Stands in for ThinkAndroid's preference config (com.ta.util.config): TAIConfig over one
// SharedPreferences file. Own code, written from the callers.
package com.ta.util.config;

import android.content.Context;
import android.content.SharedPreferences;

public class TAPreferenceConfig implements TAIConfig {

    private static final String PREFERENCES_NAME = "ta_config";
    private final Context context;
    private final SharedPreferences preferences;

    public TAPreferenceConfig(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(int resId, boolean defaultValue) {
        return getBoolean(context.getString(resId), defaultValue);
    }

    @Override
    public Boolean getBoolean(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(int resId, boolean value) {
        setBoolean(context.getString(resId), value);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public String getString(int resId, String defaultValue) {
        return preferences.getString(context.getString(resId), defaultValue);
    }

    @Override
    public void setString(int resId, String value) {
        preferences.edit().putString(context.getString(resId), value).apply();
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }
}
