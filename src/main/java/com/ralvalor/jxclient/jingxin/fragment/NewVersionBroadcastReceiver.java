/*
 * Shows the fragment's new-version tip when the new-version broadcast arrives. Every received
 * action is logged at error level first, and any other action causes nothing beyond that log
 * entry.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralvalor.commonutils.JXLog;

/**
 * 新版本提示广播接收类
 *
 */

public class NewVersionBroadcastReceiver extends BroadcastReceiver {

    /**
     * 个人主页类
     */
    private final PersonIndexFragment fragment;

    public NewVersionBroadcastReceiver(PersonIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        JXLog.e("devlog", "NewVersionBroadcastReceiver onReceive action = " + intent.getAction());
        // The comparison starts from the constant, so a null action fails the match instead of
        // throwing.
        if ("com.ralvalor.swbg.boardcast.newversion".equals(intent.getAction())) {
            fragment.getNewVersionTip().setVisibility(View.VISIBLE);
        }
    }

}
