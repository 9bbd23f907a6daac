/*
 * Checks whether a companion security app is installed at an acceptable version. If it is not, the
 * user is prompted to install or upgrade it from an APK bundled in the assets. Constructing the
 * service copies that APK into the app's private files directory, and installSafeClient later
 * opens that copy with the system package installer. The dialog field is shared between
 * showSafeClientInstallMsg, which creates and shows it, and disMissDialog, which dismisses and
 * clears it.
 */
package com.ralvalor.jxclient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Title : SafeClientInstallService.java
 * @Package : com.ralvalor.jxclient.utils
 * @Description : 安全客户端安装服务
 */
public class SafeClientInstallService {

    private Context context;
    private final String SAFECLIENT_PKG_NAME = "com.ralvalor.safeclient";
    private final String SAFECLIENT_FILE_NAME = "XdjaSafeClient.apk";

    private Dialog dialog = null;

    private final String TAG = "safeclient";

    /**
     * The asset copy runs synchronously here, so the constructor does file I/O on whatever thread
     * creates the service.
     */
    public SafeClientInstallService(Context context){
        this.context = context;
        copyPushApk2PrivateDir();
    }

    private void copyPushApk2PrivateDir() {
        String path = getSafeClientPath();
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The existing copy is deleted first, so each construction rewrites the APK from the
        // assets rather than reusing an older file.
        File file = new File(path + SAFECLIENT_FILE_NAME);
        file.delete();
        if (!file.exists()) {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                is = context.getResources().getAssets().open(SAFECLIENT_FILE_NAME);
                // Append mode changes nothing because the file was just deleted. The copy streams
                // in 8 KB chunks until read reports the end of the stream.
                fos = new FileOutputStream(file, true);
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
                JXLog.e("ydsw","安全客户端文件复制完成！");
            } catch (Exception e) {
                e.printStackTrace();
                // A partial file is removed on failure, so install later finds no file and returns
                // without starting the installer.
                file.delete();
            } finally {
                try {
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    private String getSafeClientPath() {
        // The returned path ends with a slash, so callers append the file name directly.
        String path = context.getFilesDir().getAbsolutePath() + "/";
        return path;
    }

    /**
     * Starts the system installer with a file URI and the APK MIME type. A missing file, such as
     * after a failed copy, makes this a silent no-op.
     */
    private void install(Context context, String examplePath, String fileName) {
        File uZipFile = new File(examplePath + "/" + fileName);
        if (!uZipFile.exists()) {//如果文件不存在
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(examplePath + "/"
                + fileName)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void installSafeClient(){
        try {
            // chmod 644 makes the file in the private directory readable by other apps, which the
            // installer needs when it is handed a file URI.
            Runtime.getRuntime().exec(
                    "chmod 644 " + getSafeClientPath() +SAFECLIENT_FILE_NAME);
            install(context, getSafeClientPath(),SAFECLIENT_FILE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测安全客户端是否已经安装,或是否版本过旧
     *
     * @return true 是安装了，false是没安装
     */
    public boolean checkPushInstall() {
        // Returns true only when the package is installed and its version name differs from the
        // one listed. A missing app counts as needing installation, and an installed app with
        // exactly that version counts as needing an upgrade.
        if (AppUtil.isAppInstalled(context, SAFECLIENT_PKG_NAME)
                && !AppUtil.getVersionName(context, SAFECLIENT_PKG_NAME).equals("4.1.0.6045.A")) {
            return true;
        } else {
            return false;
        }
    }

    public void disMissDialog() {
        // Clearing the reference lets the next showSafeClientInstallMsg build a fresh dialog.
        if (null != dialog) {
            JXLog.e("ydsw", "dialog.dismiss() 执行.....");
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 展示安全客户端未安装或安全客户端版本过低的提示信息
     */
    public void showSafeClientInstallMsg() {
        // A new dialog is skipped whenever one is already showing.
        // Otherwise the reference is replaced. The context must be an Activity.
        if (null != dialog && dialog.isShowing()) {
            // 当前dialog正在显示时不再弹出
            return;
        }
        String msg;
        // The installed check picks the wording: if the app is present its version is too old, and
        // otherwise it is missing.
        boolean isAppInstalled = AppUtil.isAppInstalled(context, SAFECLIENT_PKG_NAME);
        msg = isAppInstalled ? "尊敬的用户您好！\n检测到本机已经安装的安全客户端版本较旧，您需要升级后才能使用，点击确定开始升级！" :
                "尊敬的用户您好！\n检测到本机尚未安装安全客户端，您需要安装后才能使用，点击确定开始安装！";

        JXLog.e("ydsw", "showSafeClientInstallMsg 执行.....");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage(Html.fromHtml("<font color=black>" +
                msg + "</font>"))
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the install logs the user out through the application object.
                        JXClientApplication.getJXApplication().quitLogin();
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting sets the file permissions and launches the package installer for the
                // copied APK.
                installSafeClient();
            }
        });

        dialog = builder.create();
        // With cancel and outside-touch both disabled, the user can leave only through one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
            JXLog.e("ydsw", "dialog.show 执行.....");
        }
    }
}
