/*
 * Glide request listener that copies each successfully loaded bitmap into NativeImageLoader's
 * memory cache, keyed by the path captured when the listener was built. Failures are neither
 * cached nor handled here.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvalor.jxclient.utils.NativeImageLoader;

class BasePhotoGridActivity$PhotoReleaseGridAdapter$2
  implements RequestListener<String, Bitmap>
{
  final BasePhotoGridActivity$PhotoReleaseGridAdapter gridAdapter;
  final String bitmapPath;

  BasePhotoGridActivity$PhotoReleaseGridAdapter$2(BasePhotoGridActivity$PhotoReleaseGridAdapter gridAdapter, String bitmapPath)
  {
    this.gridAdapter = gridAdapter;
    this.bitmapPath = bitmapPath;
  }
  
  /**
   * Returning false lets Glide handle the failure its usual way, for example by showing any error
   * drawable that was set.
   */
  public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource)
  {
    return false;
  }
  
  public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource)
  {
    // The cache key is bitmapPath, not the request model, so later lookups must use that same path
    // string.
    NativeImageLoader.getInstance().addBitmapToMemoryCache(this.bitmapPath, bitmap);
    // Returning false lets Glide still deliver the bitmap to its target after caching.
    return false;
  }
}
