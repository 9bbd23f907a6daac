/*
 * Writes debug, error and info lines to Android's log under one fixed tag, skipping each one when
 * the isPrintLog switch is off.
 */
package com.ralvalor.jxclient.ydsw.service.util;

import android.util.Log;

public class YdswLog {
    /**
     * Checked on every call; its initial value keeps logging on.
     */
    private static boolean isPrintLog = true;
    private static String tag = "YDSW";

    public static void d(String msg) {
        if (isPrintLog)
            Log.d(tag, msg);
    }

    public static void e(String msg) {
        if (isPrintLog)
            Log.e(tag, msg);
    }

    public static void i(String msg) {
        if (isPrintLog)
            Log.i(tag, msg);
    }

}
