/*
 * Confirm handler for logout on the personal page. It closes the alert dialog first and then asks
 * the fragment to exit login, so the dialog is gone before logout runs.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.view.View;

import com.ralvalor.jxclient.common.view.JXAlertDialog;

/**
 * 退出登录回调函数
 *
 */

class LogoutClickListener implements View.OnClickListener {

    private final JXAlertDialog alertDialog;
    /**
     * 个人主页类
     */
    private final PersonIndexFragment fragment;

    LogoutClickListener(PersonIndexFragment fragment, JXAlertDialog alertDialog) {
        this.fragment = fragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        fragment.exitLogin();

    }
}
