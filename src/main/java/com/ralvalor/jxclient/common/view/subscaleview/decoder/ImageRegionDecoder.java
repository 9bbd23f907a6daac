package com.ralvalor.jxclient.common.view.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for image decoding classes, allowing the default {@link android.graphics.BitmapRegionDecoder}
 * decoder to be replaced with a custom decoder. Must have a no-arg constructor, which will be called
 * on a background thread. Methods will be called from a single background thread. If decoding
 * completes the {@link #recycle()} method will not be called until it is not in use.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder. When image dimensions are calculated, this method should be used to return
     * the dimensions. This is a blocking method, it will not be called on the UI thread.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return The real dimensions of the image.
     * @throws Exception if initialisation fails.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect wrapped sRect for thread safety.
     * @param sampleSize subsample size..
     * @return decoded bitmap for the requested region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Called when all other operations are completed and we are about to return to
     * the initial state. Implementations should release any retained resources e.g. an open stream.
     */
    void recycle();

    /**
     * Ready is used on two occasions: before trying to load an image, a call is made to
     * isReady() if the decoder is not ready the image view waits an arbitrary length of time before
     * the next call to isReady(). When decoding is complete and decoder is ready to be recycled, this
     * method is called to determine if other threads are decoding. The decoder instance may be recycled,
     * and this method will never be called again.
     *
     * @return true if ready to load an image.
     */
    boolean isReady();
}
