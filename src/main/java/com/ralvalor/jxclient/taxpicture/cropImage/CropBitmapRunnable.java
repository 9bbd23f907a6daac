/*
 * Runnable that puts a newly cropped bitmap into the crop view and then releases a waiting thread
 * through a CountDownLatch. The view gets the new bitmap before the old one is recycled, so it
 * never draws a recycled bitmap. At scale 1 the image is re-centered.
 */
package com.ralvalor.jxclient.taxpicture.cropImage;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropBitmapRunnable implements Runnable {
    CropImageActivity activity;

    Bitmap b;

    CountDownLatch countDownLatch;

    CropBitmapRunnable(CropImageActivity activity, Bitmap b, CountDownLatch countDownLatch) {
        this.activity = activity;
        this.b = b;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void run() {
        if (b != this.activity.mBitmap && b != null) {
            this.activity.mCropImageView.setImageBitmapResetBase(b, true);
            this.activity.mBitmap.recycle();
            this.activity.mBitmap = b;
        }
        if (this.activity.mCropImageView.getScale() == 1f) {
            this.activity.mCropImageView.center(true, true);
        }
        // Counted down after every path, including a null or unchanged bitmap, so a waiter never
        // blocks forever.
        countDownLatch.countDown();
    }
}
