/*
 * Closes the adapter's activity on any tap on the photo, whatever the tap coordinates.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.View;

import com.ralvalor.jxclient.common.view.photoview.PhotoViewAttacher;

/**
 * “单击 退出”的监听
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final TalkBigPicAdapter adapter;

    PhotoTapListener(TalkBigPicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.activity.finish();
    }
}
