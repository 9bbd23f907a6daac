// Stands in for ThinkAndroid's TALogger (com.ta.util); hands on to android.util.Log.
package com.ta.util;

import android.util.Log;

public class TALogger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
