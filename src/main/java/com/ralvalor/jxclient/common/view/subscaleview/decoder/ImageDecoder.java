package com.ralvalor.jxclient.common.view.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes, allowing the default {@link android.graphics.BitmapFactory} decoder
 * to be replaced with a custom decoder. Must have a public default constructor.
 */
public interface ImageDecoder {

    /**
     * Decode an image. This is a blocking method, it will not be called on the UI thread.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return The decoded bitmap
     * @throws Exception if decoding fails.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
