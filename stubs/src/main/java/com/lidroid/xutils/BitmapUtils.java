/*
 * Plain stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by any registry). The
 * code configures it but never calls display(), so it loads no image: the config calls are taken
 * and not used, and clearCache() empties the disk cache folder it was given.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.File;

public class BitmapUtils {

    private final String diskCachePath;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.diskCachePath = diskCachePath;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
    }

    public void configDiskCacheEnabled(boolean enabled) {
    }

    public void configDefaultBitmapMaxSize(Point maxSize) {
    }

    public void configDefaultLoadingImage(Bitmap bitmap) {
    }

    public void configDefaultLoadFailedImage(Bitmap bitmap) {
    }

    public void clearCache() {
        File[] files = diskCachePath == null ? null : new File(diskCachePath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
