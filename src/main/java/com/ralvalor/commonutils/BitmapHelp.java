/*
 * Bitmap helpers: one builds an xUtils BitmapUtils loader with a disk cache and keeps it in a
 * static field so clearCache can clear it later. The other decodes an image file straight into a
 * Bitmap.
 */
package com.ralvalor.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.util.OtherUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Description: bitmap工具类
 */
public class BitmapHelp {

    /**
     * Replaced on every getBitmapUtils call, so clearCache only reaches the most recently built
     * loader.
     */
    private static BitmapUtils bitmapUtils;

    /**
     * 清除bitmap缓存
     */
    public static void clearCache() {
        if (bitmapUtils != null) bitmapUtils.clearCache();
    }

    public static BitmapUtils getBitmapUtils(Context context) {
        // When no cache directory path comes back, the loader is built without one and uses the
        // library's default location.
        String cacheDir = OtherUtils.getDiskCacheDir(context, "JXBmpCache");
        if (!TextUtils.isEmpty(cacheDir)) {
            bitmapUtils = new BitmapUtils(context, cacheDir);
        } else {
            bitmapUtils = new BitmapUtils(context);
        }
        // RGB_565 takes 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDiskCacheEnabled(true);
        // Limits decoded bitmaps to the screen size, so a large photo is scaled down rather than
        // loaded at full resolution.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
        return bitmapUtils;
    }


    /**
     * 图片文件解码成bitmap
     *
     * @param file
     * @return
     */
    public static Bitmap getBitMapFromFile(File file) {
        // Returns null for a null file, a missing file (the exception is only printed), or data
        // BitmapFactory cannot decode.
        if (file == null) {
            return null;
        }
        Bitmap bm = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            bm = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, even when decoding fails.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return bm;
    }
}
