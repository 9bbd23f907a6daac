package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.jingwu.download.DownloadInfo;
import com.ralvalor.jxclient.jingwu.download.DownloadManager;
import com.ralvalor.jxclient.workcircle.manager.DownloadRequestCallBack;

import java.lang.ref.WeakReference;

class FileDownloadActivity$2 implements View.OnClickListener {
    final FileDownloadActivity activity;

    FileDownloadActivity$2(FileDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Throwable e;
        // If the file already exists at SAVEFOLDER plus this name, open it directly and skip the
        // download lookup entirely.
        if (FileUtils.isFileExist(FileDownloadActivity.SAVEFOLDER + FileDownloadActivity._access$000(this.activity))) {
            FileDownloadActivity._access$100(this.activity, FileDownloadActivity.SAVEFOLDER + FileDownloadActivity._access$000(this.activity));
            return;
        }
        // A null record for this file ID means no download exists yet, so a new one is registered.
        // An existing record goes to _access$600 instead.
        DownloadInfo downloadInfo = FileDownloadActivity._access$300(this.activity).getDownloadInfoByFileID(FileDownloadActivity._access$200(this.activity));
        if (downloadInfo == null) {
            try {
                FileDownloadActivity._access$300(this.activity).addNewFileDownload(FileDownloadActivity._access$400(this.activity), FileDownloadActivity._access$000(this.activity), FileDownloadActivity._access$200(this.activity), true, false, FileDownloadActivity._access$500(this.activity), null);
                // Re-read the record just added to reach its HttpHandler. With no handler there is
                // no callback to attach to, so return.
                DownloadInfo temp = FileDownloadActivity._access$300(this.activity).getDownloadInfoByFileID(FileDownloadActivity._access$200(this.activity));
                HttpHandler handler = temp.getHandler();
                if (handler == null) {
                    return;
                }
                RequestCallBack callback = handler.getRequestCallBack();
                // Give the manager callback a default DownloadRequestCallBack only when it has
                // none, so a callback already set is kept.
                if (callback instanceof DownloadManager.WorkCircleManagerCallBack) {
                    DownloadManager.WorkCircleManagerCallBack managerCallBack = (DownloadManager.WorkCircleManagerCallBack) callback;
                    if (managerCallBack.getBaseCallBack() == null) {
                        managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
                    }
                }
                // A weak reference lets the callback reach this activity without keeping it alive
                // after it is destroyed.
                callback.setUserTag(new WeakReference<>(this.activity));
            } catch (DbException e2) {
                e = e2;
                e.printStackTrace();
            }
        } else {
            try {
                FileDownloadActivity._access$600(this.activity, downloadInfo);
            } catch (DbException e3) {
                e = e3;
                e.printStackTrace();
            }
        }
    }
}
