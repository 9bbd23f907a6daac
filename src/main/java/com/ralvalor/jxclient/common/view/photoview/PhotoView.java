package com.ralvalor.jxclient.common.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture view of the PhotoView library, under the name the screens use.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
