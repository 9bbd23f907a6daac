package com.ralvalor.unifyauthorize.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralvalor.unifyauthorize.bean.LocalConfigInfo;

/**
 * Keeps the sign-in settings in the private preferences "LocalConfig". getConfig is null until a
 * config has been saved.
 */
public class LocalConfigService {
    private static final String SP_NAME = "LocalConfig";
    private static final String KEY = "config";
    private final SharedPreferences preferences;

    private LocalConfigService(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The settings of this context's app; the preferences hold the state, not the instance. */
    public static LocalConfigService getInstance(Context context) {
        return new LocalConfigService(context);
    }

    public LocalConfigInfo getConfig() {
        String json = preferences.getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, LocalConfigInfo.class);
    }

    public void saveConfig(LocalConfigInfo config) {
        preferences.edit().putString(KEY, new Gson().toJson(config)).commit();
    }
}
