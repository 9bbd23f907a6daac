package com.ralvalor.jxclient.common.view.subscaleview;

/**
 * Where a SubsamplingScaleImageView takes its picture from: the library's sources, by the names
 * the screens use.
 */
public final class ImageSource {

    private ImageSource() {
    }

    /** A file path or a content: / file: address. */
    public static com.davemorrissey.labs.subscaleview.ImageSource uri(String uri) {
        return com.davemorrissey.labs.subscaleview.ImageSource.uri(uri);
    }

    public static com.davemorrissey.labs.subscaleview.ImageSource resource(int resId) {
        return com.davemorrissey.labs.subscaleview.ImageSource.resource(resId);
    }
}
