/*
 * Content observer that turns each data change into an empty message on the fragment's refresh
 * handler, which then rebuilds the session list.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 会话列表的观察类
 *
 */

class JingXinTalkObserver extends ContentObserver {

    private final JingXinFragment fragment;

    JingXinTalkObserver(JingXinFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    public void onChange(boolean selfChange) {
        fragment.refreshTalkListHandler.sendEmptyMessage(0);
    }
}
