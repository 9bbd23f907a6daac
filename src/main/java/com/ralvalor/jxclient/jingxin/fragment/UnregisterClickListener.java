/*
 * Confirm handler for account deregistration on the personal page. After closing the dialog it
 * stores isUnregister as true in preferences and stops WifiScanService. It then logs out through
 * the fragment, takes VoIP offline and has the fragment finish the logout with its activity.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.Intent;
import android.view.View;

import com.ralvalor.commonutils.PreferencesUtils;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.swbg.autocheck.service.WifiScanService;
import com.ralvalor.woxin.voip.PhoneManager;

/**
 * 注销回调函数
 *
 */

class UnregisterClickListener implements View.OnClickListener {

    private final JXAlertDialog alertDialog;
    /**
     * 个人主页类
     */
    private final PersonIndexFragment fragment;

    UnregisterClickListener(PersonIndexFragment fragment, JXAlertDialog alertDialog) {
        this.fragment = fragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        // The flag is written before any logout step runs, so it stays stored even if a later step
        // throws.
        PreferencesUtils.setPrefBoolean(
                fragment.getContext(),
                "isUnregister", true);
        fragment.getContext().stopService(new Intent(fragment.getContext(),
                WifiScanService.class));
        fragment.exitLogin();
        //关闭VoIP登录
        PhoneManager.getInstance().offLine(fragment.getActivity());
        fragment.finishLogout(fragment.getActivity());
    }
}
