/*
 * Receiver for the customer service list that reacts only to the message-state change action. It
 * forwards the whole intent to the fragment's handleMsgStateChanged and ignores every other
 * action.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 会话列表的广播接收器
 *
 */
class CustomerServiceListReceiver extends BroadcastReceiver {

    private final CustomerServiceListFrageMent fragment;

    CustomerServiceListReceiver(CustomerServiceListFrageMent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.msgState.changed")) {
            fragment.handleMsgStateChanged(intent);
        }
    }
}
