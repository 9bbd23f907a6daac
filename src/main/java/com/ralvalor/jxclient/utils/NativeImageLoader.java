/*
 * Loads local images and video thumbnails off the UI thread and keeps the resulting bitmaps in an
 * in-memory LRU cache keyed by file path. A call to loadNativeImage first checks the cache. On a
 * miss it queues work on a one-thread pool, which decodes a downsampled image or builds a video
 * thumbnail, caches it, and posts it back through a Handler to the caller's callback. The shared
 * cache is sized in bytes, and one instance is created eagerly and reused.
 */
package com.ralvalor.jxclient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeImageLoader {
    public static final int IMAGE_TYPE = 0;
    public static final int VIDEO_TYPE = 1;

    /**
     * Created when the class is loaded, so getInstance hands out this one object without any
     * locking.
     */
    private static NativeImageLoader mInstance = new NativeImageLoader();
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * A single worker means queued loads run one at a time, in submission order.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);

    /**
     * 获取NativeImageLoader实例 ,单例模式
     *
     * @return
     */
    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    /**
     * 从内存缓存中获取一个Bitmap
     *
     * @param key
     * @return
     */
    public Bitmap getBitmapFromMemCache(String key) {
        // Returns null when the path was never cached or has been evicted; callers treat null as a
        // miss.
        return this.mMemoryCache.get(key);
    }

    private NativeImageLoader() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The capacity is one eighth of the maximum heap, measured in bytes because sizeOf below
        // reports each bitmap's byte count. For a 256 MB heap that is 32 MB of bitmaps before the
        // least recently used ones are evicted.
        mMemoryCache = new LruCache<String, Bitmap>((int)maxMemory / 8) {
            protected int sizeOf(String key, Bitmap value) {
                // 在每次存入缓存的时候调用
                return value.getByteCount();
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is kept, and a null bitmap from a failed decode or
        // thumbnail is never stored, so a failed path is tried again on the next load.
        if (getBitmapFromMemCache(key) == null) {
            if (bitmap != null) {
                mMemoryCache.put(key, bitmap);
            }
        }
    }

    private Bitmap createVideoThumbnail(String url) {
        // MINI_KIND asks the platform for the smaller of its video thumbnail sizes; the result is
        // null if no frame can be extracted.
        return ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * Picks the BitmapFactory sample size from the bounds in options. It is 1 when either target
     * side is zero or the image already fits, and otherwise the smaller of the rounded width and
     * height ratios. For a 4000x3000 image into 400x400, the ratios are 10 and round(7.5)=8, so 8
     * is used and the decode is 500x375.
     */
    private int computeScale(BitmapFactory.Options options, int dstWidth, int dstHeight) {
        if (dstWidth == 0 || dstHeight == 0) {
            return 1;
        }

        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;

        if (width <= dstWidth && height <= dstHeight) {
            inSampleSize = 1;
        } else {
            final int widthRadio = Math.round((float)width / (float)dstWidth);
            final int heightRadio = Math.round((float)height / (float)dstHeight);
            inSampleSize = widthRadio < heightRadio ? widthRadio : heightRadio;
        }
        return inSampleSize;
    }

    /**
     * 加载本地图片 将创建的缓存图片放到缓存中
     *
     * @param mImgView
     * @param mThumbPath ：视频缩略图的地址
     * @param mPoint :图片的大小
     * @param mCallBack :回调
     * @param mType : 0 图片 1 视频缩略图
     * @return
     */
    public Bitmap loadNativeImage(final ImageView mImgView, final String mThumbPath, final Point mPoint,
            final NativeImageCallBack mCallBack, final int mType) {
        // The path is the cache key for both images and video thumbnails.
        Bitmap bitmap = getBitmapFromMemCache(mThumbPath);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, usually the main thread; the callback then runs on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCallBack.onImageLoader((Bitmap)msg.obj, mImgView, mThumbPath);
            }
        };

        if (bitmap == null) {
            // On a miss the method returns null at once, and the callback receives the bitmap
            // later. That bitmap is null if loading failed or if mType is neither type.
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    switch (mType) {
                        case IMAGE_TYPE:
                            bitmap = decodeThumbBitmapForFile(mThumbPath, mPoint.x, mPoint.y);
                            break;
                        case VIDEO_TYPE:
                            bitmap = createVideoThumbnail(mThumbPath);
                            break;
                        default:
                            break;
                    }
                    // Caching happens on the worker thread before the message is sent, so a later
                    // call for the same path finds the bitmap.
                    addBitmapToMemoryCache(mThumbPath, bitmap);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            });

        } else {
            // A cache hit still goes through the Handler, so the callback runs after this method
            // has returned rather than during it.
            Message msg = handler.obtainMessage();
            msg.obj = bitmap;
            handler.sendMessage(msg);
        }
        return bitmap;
    }

    /**
     * 对外界开放的回调接口
     */
    public interface NativeImageCallBack {
        // 执行这个函数的时候要注意线程同步的问题
        void onImageLoader(Bitmap mBitmap, ImageView mImageView, String mPath);
    }

    /**
     * 对外界开放的加载本地图片的方法
     *
     * @param imageView
     * @param mThumbPath
     *            :视频缩略图的地址
     * @param mCallBack
     * @param mType
     */
    public Bitmap loadNativeImage(ImageView imageView, final String mThumbPath, final NativeImageCallBack mCallBack,
            final int mType) {
        // Same as the five-argument form, with no size given.
        return this.loadNativeImage(imageView, mThumbPath, null, mCallBack, mType);
    }

    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options without allocating pixels,
        // so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeScale(options, viewWidth, viewHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 删除该Bitmap对象
     *
     * @param key
     */
    public void removeBitmapFromeMemoryCache(String key) {
        // Removing a key that is not cached does nothing; the next load for that path decodes it
        // again.
        this.mMemoryCache.remove(key);
    }

}
