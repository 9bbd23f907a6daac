/*
 * Launches WPS Office to display a local file, or asks the user to get WPS when neither of its two
 * package names is installed. openFileByWPS fills an extras bundle with the option keys declared
 * below and targets whichever installed package it finds first. It then checks that the file
 * exists and finishes the calling Activity once a launch has been attempted, whether or not it
 * worked.
 */
package com.ralvalor.jxclient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ralvalor.jxclient.ydsw.util.PacakageUtil;

import java.io.File;

/**
 * Opens documents read-only in WPS through an explicit component. mContext holds the context passed
 * to openFileByWPS only while that call (or the install dialog's cancel action) is using it.
 */
public class WPSUtl {

	public static final String WPS_ACTIVITY = "cn.wps.moffice.documentmanager.PreStartActivity2";
	private static final String THIRD_PACKAGE = "ThirdPackage";
	private static final String OPEN_MODE = "OpenMode";
	private static final String SEND_CLOSE_BROAD = "SendCloseBroad";
	private static final String CLEAR_BUFFER = "ClearBuffer";
	private static final String CLEAR_TRACE = "ClearTrace";
	private static final String CLEAR_FILE = "ClearFile";
	private static final String IS_SCREEN_FORBID = "isScreenshotForbid";
    public static final String WPS_PKG = "cn.wps.moffice_eng";
    private static final String WPS_FILE_NAME = "wps.apk";
    public static final String WPS_PKG_NEW = "cn.wps.moffice";

	private static Context mContext = null;

	private static ProgressDialog dialog = null;

	/**
	 * Reads the static mContext rather than a parameter, so callers set that field to an Activity
	 * first; a non-Activity context fails the cast.
	 */
	private static void closeActivity() {
		((Activity) mContext).finish();
	}

	/**
	 * Opens the WPS download page in whatever app handles web links.
	 */
	private static void jumpDownloadPage(Context mContext) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://mo.wps.cn/dl/?v=cn00563"));
		mContext.startActivity(intent);
	}

    public static void openFileByWPS(String path, Context context) {
        mContext = context;
        // Either the older package or the newer one is accepted. With neither, the install dialog
        // is shown and the method returns without finishing the Activity.
        if ((!PacakageUtil.isInstalled(mContext, WPS_PKG)) && (!PacakageUtil.isInstalled(mContext, WPS_PKG_NEW))) {
            showInstallDialig(mContext);
            mContext = null;
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(OPEN_MODE, "ReadOnly");// 只读模式

        bundle.putBoolean(SEND_CLOSE_BROAD, true);// 关闭事件广播

        bundle.putString(THIRD_PACKAGE, mContext.getPackageName()); // 第三方应用的包名，用于对改应用合法性的验证

        bundle.putBoolean(CLEAR_BUFFER, true); // 清除上次打开该文件时的选定状态

        bundle.putBoolean(CLEAR_TRACE, true); // 清除打开记录

        bundle.putBoolean(CLEAR_FILE, true); // 关闭后删除打开文件

        bundle.putBoolean(IS_SCREEN_FORBID, true);// 禁止屏幕截图
        // NEW_TASK lets the launch work from a non-Activity context as well, though closeActivity
        // still needs an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The older package is preferred when both are installed; both use the same launcher
        // activity class name.
        if (PacakageUtil.isInstalled(mContext, WPS_PKG)) {
            intent.setClassName(WPS_PKG, WPS_ACTIVITY);
        } else {
            intent.setClassName(WPS_PKG_NEW, WPS_ACTIVITY);
        }
        File file = new File(path);

        // A missing file is reported with a toast, and the Activity is left open.
        if (file == null || !file.exists()) {
            showToast(mContext, "文件不存在！");
            mContext = null;
            return;
        }

        intent.setData(Uri.fromFile(file));
        intent.putExtras(bundle);

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(mContext, "启动wps插件失败，请确认手机是否已经安装？");
            e.printStackTrace();
        } finally {
            // Runs after a successful launch and after an ActivityNotFoundException alike, so the
            // calling screen closes either way.
            closeActivity();
            mContext = null;
        }
    }

    private static void showInstallDialig(final Context mContext){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("温馨提示").setMessage("需要安装WPS插件，是否安装？").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        jumpDownloadPage(mContext);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog outlives openFileByWPS, which has already cleared mContext.
                        // The captured context is put back just long enough for closeActivity to
                        // use it.
                        WPSUtl.mContext = mContext;
                        closeActivity();
                        WPSUtl.mContext = null;
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

	private static void showToast(Context context, String toastStr) {
		Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
	}
}
