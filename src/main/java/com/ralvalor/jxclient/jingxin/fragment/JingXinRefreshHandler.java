/*
 * Handler that rebuilds the chat session list through the fragment on every message, ignoring what
 * the message carries.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新会话列表的消息处理类
 *
 */

class JingXinRefreshHandler extends Handler {

    private final JingXinFragment fragment;

    JingXinRefreshHandler(JingXinFragment fragment) {
        this.fragment = fragment;
    }
    public void handleMessage(Message msg) {
        // 更新界面上的 最新一条消息显示
        fragment.refreshTalkList();
    }
}
