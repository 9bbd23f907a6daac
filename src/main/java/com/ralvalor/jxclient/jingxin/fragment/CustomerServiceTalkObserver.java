/*
 * Content observer that posts an empty message to the fragment's refresh handler on each data
 * change, so the list is rebuilt on that handler's thread.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 会话列表的观察类
 */

class CustomerServiceTalkObserver extends ContentObserver {

    private CustomerServiceListFrageMent fragment;

    CustomerServiceTalkObserver(CustomerServiceListFrageMent fragment, Handler handler) {
        super(handler);

        this.fragment = fragment;
    }

    public void onChange(boolean selfChange) {
        fragment.refreshTalkListHandler.sendEmptyMessage(0);
    }
}
