/*
 * Click handler that closes the JXAlertDialog it was built with and triggers nothing else, so a
 * button wired to it leaves page state unchanged.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.view.View;

import com.ralvalor.jxclient.common.view.JXAlertDialog;

/**
 * 取消对话框管理类
 *
 */

class DismissDialogListener implements View.OnClickListener {
    private final JXAlertDialog alertDialog;
    /**
     * 个人主页类
     */
    private final PersonIndexFragment fragment;

    DismissDialogListener(PersonIndexFragment fragment, JXAlertDialog alertDialog) {
        this.fragment = fragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
