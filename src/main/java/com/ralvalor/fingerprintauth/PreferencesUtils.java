/*
 * Thin static helpers over SharedPreferences files opened by name in private mode. Typed getters
 * return the stored value or the given default, setters write a single key, and clearPreference
 * empties a whole file. Each call opens the preferences by name again. All writes use commit,
 * which is synchronous, so the calling thread waits until the change is written to disk.
 */
package com.ralvalor.fingerprintauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesUtils {

    /**
     * Removes every key in the named file, not only one entry, and the change takes effect when
     * commit runs.
     */
    static void clearPreference(Context context, String sharedPreferencesName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                sharedPreferencesName, Context.MODE_PRIVATE
        ).edit();
        editor.clear();
        editor.commit();
    }

    static boolean getPrefBoolean(Context ctx, String preferenceName, String key,
                                  boolean defaultValue) {
        SharedPreferences settings;
        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException
        // if the key holds a value of a different type, and the same holds for the other getters.
        return settings.getBoolean(key, defaultValue);
    }

    static float getPrefFloat(Context ctx, String preferenceName, String key, float defaultValue) {
        SharedPreferences settings;
        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultValue);
    }

    static int getPrefInt(Context ctx, String preferenceName, String key, int defaultValue) {
        SharedPreferences settings;
        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // A key written with setPrefLong or setPrefFloat cannot be read back here; the stored type
        // must match the getter.
        return settings.getInt(key, defaultValue);
    }

    static long getPrefLong(Context ctx, String preferenceName, String key, long defaultValue) {
        SharedPreferences settings;
        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    static String getPrefString(Context ctx, String preferenceName, String key,
                                String defaultValue) {
        SharedPreferences settings;
        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // Returns defaultValue only when the key is missing, so a stored empty string is returned
        // as is.
        return settings.getString(key, defaultValue);
    }

    /**
     * Reports whether the key is present whatever its type. This distinguishes a missing key from
     * a stored value that equals a getter's default.
     */
    public static boolean hasKey(Context context, String preferenceName, String key)
    {
        SharedPreferences settings;
        settings = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    static void setPrefBoolean(Context ctx, String preferenceName, String key, boolean value) {
        SharedPreferences settings;
        Editor editor;

        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = settings.edit();
        // commit writes synchronously and returns whether the write succeeded, but that result is
        // not passed back to the caller, here or in the other setters.
        editor.putBoolean(key, value).commit();
    }

    static void setPrefFloat(Context ctx, String preferenceName, String key, float value) {
        SharedPreferences settings;
        Editor editor;

        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putFloat(key,value).commit();
    }

    static void setPrefInt(Context ctx, String preferenceName, String key, int value) {
        SharedPreferences settings;
        Editor editor;

        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(key, value).commit();
    }

    static void setPrefLong(Context ctx, String preferenceName, String key, long value) {
        SharedPreferences settings;
        Editor editor;

        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Longs are stored separately from ints, so values above the int range, such as
        // 3000000000, survive intact.
        editor.putLong(key, value).commit();
    }

    static void setPrefString(Context ctx, String preferenceName, String key, String value) {
        SharedPreferences settings;
        Editor editor;

        settings = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Passing a null value removes the key instead of storing a null string, so a later
        // getPrefString returns the default.
        editor.putString(key, value).commit();
    }
}
