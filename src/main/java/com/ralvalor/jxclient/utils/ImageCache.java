package com.ralvalor.jxclient.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The app's memory cache of small decoded pictures (emoji faces), sized to an eighth of the heap.
 */
public class ImageCache extends LruCache<String, Bitmap> {

    private static ImageCache instance;

    private ImageCache(int maxKb) {
        super(maxKb);
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
