/*
 * Handler that rebuilds the customer service session list on every message it receives, whatever
 * the message's what value or payload.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新会话列表的消息处理类
 */

class CustomerServiceRefreshHandler extends Handler {

    private final CustomerServiceListFrageMent fragment;

    CustomerServiceRefreshHandler(CustomerServiceListFrageMent fragment) {
        this.fragment = fragment;
    }
    public void handleMessage(Message msg) {
        // 更新界面上的 最新一条消息显示
        fragment.refreshTalkList();
    }
}
