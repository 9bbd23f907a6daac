/*
 * Receiver for the common-phrase list that reloads the list through the fragment when the
 * com.wxlanguage.refresh action arrives. Other components can trigger a reload by sending that
 * action, and all other actions are ignored.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 常用语列表刷新广播接收器
 *
 */

class RefreshBroadCastReceiver extends BroadcastReceiver {

    private final WxCutsLanguageListFragment fragment;

    RefreshBroadCastReceiver(WxCutsLanguageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(),
                "com.wxlanguage.refresh")) {
           fragment.refreshList();
        }
    }
}
