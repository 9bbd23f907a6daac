package com.ralvalor.commonutils;

import android.os.SystemClock;

public class TouchUtils {

    /** Clicks closer together than this are taken as one. */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** True when the previous click came less than MIN_CLICK_INTERVAL ms ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
