/*
 * Stands in for xUtils 2's bitmap.BitmapCommonUtils (com.lidroid.xutils, not served by any
 * registry), as far as the code calls it.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class BitmapCommonUtils {

    private BitmapCommonUtils() {
    }

    /** The screen's width and height in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
