/*
 * Plain stand-in for xUtils 2's bitmap.PauseOnScrollListener (com.lidroid.xutils, not served by
 * any registry): BitmapUtils loads nothing here (display() is never called), so there is no
 * loading to pause while the list scrolls.
 */
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
