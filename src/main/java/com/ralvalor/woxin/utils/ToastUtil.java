package com.ralvalor.woxin.utils;

import android.content.Context;

import com.ralvalor.util.XdjaLog;

/** A short toast, by text or by string resource. */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        XdjaLog.shortToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        XdjaLog.shortToast(context, context.getString(resId));
    }
}
