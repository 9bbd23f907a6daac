package com.ralvalor.jxclient.common.view.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The large-picture view of the subsampling-scale-image-view library, under the name the screens
 * use.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
