/*
 * Broadcast receiver bound to one SbwhDbrwFragment that writes the fragment's paging fields
 * directly and then calls its loadData.
 */
package com.ralvalor.jxclient.ydsw.sbsq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the fragment's list from the first page.
 */
class ReloadReceiver extends BroadcastReceiver{

    private final SbwhDbrwFragment fragment;

    ReloadReceiver(SbwhDbrwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The page is reset before loadData runs because loadData receives pageNo as its page
        // argument; with pageNo = 1 the request starts at page 1.
        fragment.pageNo = 1;
        fragment.needReload = true;
        fragment.loadData(false, fragment.pageNo);
    }
}
