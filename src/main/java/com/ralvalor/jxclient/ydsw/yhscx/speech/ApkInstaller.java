package com.ralvalor.jxclient.ydsw.yhscx.speech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Offers the speech component when it is missing: asks the user, then opens its download address
 * (InstallClickListener) or leaves it (InstallCancelListener).
 */
public class ApkInstaller {

    private final Activity mActivity;

    public ApkInstaller(Activity activity) {
        mActivity = activity;
    }

    public void install() {
        new AlertDialog.Builder(mActivity)
                .setMessage("检测到您未安装语音组件，是否前往下载？")
                .setPositiveButton("确认前往", new InstallClickListener(this))
                .setNegativeButton("残忍拒绝", new InstallCancelListener(this))
                .create().show();
    }

    static Activity getActivity(ApkInstaller installer) {
        return installer.mActivity;
    }

    /** Opens the component's download page; there is nothing to open without an address. */
    static boolean openDownloadPage(ApkInstaller installer, Activity activity, String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + fileName)));
        return true;
    }
}
