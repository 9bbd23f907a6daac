/*
 * Stands in for xUtils 2's util.OtherUtils (com.lidroid.xutils, not served by any registry), as
 * far as the code calls it.
 */
package com.lidroid.xutils.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class OtherUtils {

    private OtherUtils() {
    }

    /** A folder of that name in the external cache when storage is mounted, else the internal. */
    public static String getDiskCacheDir(Context context, String dirName) {
        File cache = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache, dirName).getAbsolutePath();
    }
}
