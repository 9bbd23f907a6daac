/*
 * Stands in for xUtils 2's util.LogUtils (com.lidroid.xutils, not served by any registry), as far
 * as the code calls it: error lines to android.util.Log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
