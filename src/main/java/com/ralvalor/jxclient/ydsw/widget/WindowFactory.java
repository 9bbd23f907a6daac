package com.ralvalor.jxclient.ydsw.widget;

import android.content.Context;

/**
 * Sizes of the device screen, for dialogs that take a share of its width.
 */
public class WindowFactory {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
