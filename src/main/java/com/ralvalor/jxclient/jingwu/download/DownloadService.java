package com.ralvalor.jxclient.jingwu.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

/**
 * Holds the one DownloadManager of the app while downloads run; when the service ends, running
 * downloads stop and every task's state is saved.
 */
public class DownloadService extends Service {

    private static DownloadManager downloadManager;

    public static DownloadManager getDownloadManager(Context appContext) {
        appContext.startService(new Intent(appContext, DownloadService.class));
        if (downloadManager == null) {
            downloadManager = new DownloadManager(appContext);
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            try {
                downloadManager.stopAllDownload();
                downloadManager.backupDownloadInfoList();
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
        super.onDestroy();
    }
}
