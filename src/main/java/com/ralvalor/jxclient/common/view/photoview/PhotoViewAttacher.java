package com.ralvalor.jxclient.common.view.photoview;

import android.widget.ImageView;

/**
 * The PhotoView library's attacher, under the name the screens use for its listener types
 * (PhotoViewAttacher.OnPhotoTapListener).
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
