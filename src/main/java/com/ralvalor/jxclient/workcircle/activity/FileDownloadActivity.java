package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ta.util.extend.FileSizeFormat;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingwu.download.DownloadInfo;
import com.ralvalor.jxclient.jingwu.download.DownloadManager;
import com.ralvalor.jxclient.jingwu.download.DownloadService;
import com.ralvalor.jxclient.workcircle.manager.DownloadRequestCallBack;
import com.ralvalor.jxclient.workcircle.manager.ViewHolder;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 工作圈附件下载: extras fileName, fileID, fileSize (bytes, as text) and downloadUrl. The button
 * downloads the attachment (DownloadClickListener), pauses a running download and continues a
 * stopped one from what is on disk; a finished file is kept under SAVEFOLDER by its name and
 * opened.
 */
public class FileDownloadActivity extends BaseActivity implements ViewHolder {

    public static final String SAVEFOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/jingxin/download/";

    private String fileName;
    private String fileID;
    private String fileSize;
    private String downloadUrl;
    private DownloadManager downloadManager;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button downloadBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_download);
        fileName = getIntent().getStringExtra("fileName");
        fileID = getIntent().getStringExtra("fileID");
        fileSize = getIntent().getStringExtra("fileSize");
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());

        ((TextView) findViewById(R.id.tv_file_name)).setText(fileName);
        long size = 0;
        try {
            size = Long.parseLong(fileSize);
        } catch (Exception e) {
            // size unknown
        }
        ((TextView) findViewById(R.id.tv_file_size)).setText(FileSizeFormat.getSizeString(size));
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        progressText = (TextView) findViewById(R.id.tv_progress);
        downloadBtn = (Button) findViewById(R.id.btn_download);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        downloadBtn.setOnClickListener(new DownloadClickListener(this));

        DownloadInfo info = downloadManager.getDownloadInfoByFileID(fileID);
        if (info != null && info.getHandler() != null) {
            // A download still running from an earlier visit reports to this screen from now on.
            info.getHandler().getRequestCallBack().setUserTag(new WeakReference<>(this));
        }
        refresh();
    }

    /** Shows the state of the attachment: kept, downloading, stopped or not yet fetched. */
    @Override
    public void refresh() {
        if (FileUtils.isFileExist(SAVEFOLDER + fileName)) {
            progressBar.setProgress(100);
            downloadBtn.setText(R.string.file_open);
            return;
        }
        DownloadInfo info = downloadManager.getDownloadInfoByFileID(fileID);
        if (info == null) {
            downloadBtn.setText(R.string.file_download);
            return;
        }
        int percent = info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0;
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
        HttpHandler.State state = info.getState();
        if (state == HttpHandler.State.SUCCESS) {
            keepAndOpen(info);
        } else if (state == HttpHandler.State.FAILURE || state == HttpHandler.State.CANCELLED) {
            downloadBtn.setText(state == HttpHandler.State.FAILURE ? R.string.file_download_retry : R.string.file_download_continue);
        } else {
            downloadBtn.setText(R.string.file_download_pause);
        }
    }

    /** Moves the downloaded file to SAVEFOLDER under its name, drops the record and opens it. */
    private void keepAndOpen(DownloadInfo info) {
        File saved = new File(info.getFileSavePath());
        File kept = new File(SAVEFOLDER + fileName);
        kept.getParentFile().mkdirs();
        if (saved.isFile() && (saved.renameTo(kept) || FileUtils.copyFile(saved.getPath(), kept.getPath()))) {
            try {
                downloadManager.removeDownload(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
            progressBar.setProgress(100);
            downloadBtn.setText(R.string.file_open);
            openFile(kept.getPath());
        }
    }

    private void openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "*/*");
        startActivity(intent);
    }

    /** A download known already: a running one is paused, any other is continued. */
    private void toggle(DownloadInfo info) throws DbException {
        HttpHandler.State state = info.getState();
        if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                || state == HttpHandler.State.LOADING) {
            downloadManager.stopFileDownload(info);
        } else {
            DownloadRequestCallBack callBack = new DownloadRequestCallBack();
            callBack.setUserTag(new WeakReference<>(this));
            downloadManager.resumeFileDownload(info, callBack);
        }
        refresh();
    }

    static class BackClickListener implements View.OnClickListener {
        final FileDownloadActivity activity;

        BackClickListener(FileDownloadActivity activity) {
            this.activity = activity;
        }

        /**
         * Only closes the activity. No download state is read or changed here.
         */
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    static class DownloadClickListener implements View.OnClickListener {
        final FileDownloadActivity activity;

        DownloadClickListener(FileDownloadActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // If the file already exists at SAVEFOLDER plus this name, open it directly and skip the
            // download lookup entirely.
            if (FileUtils.isFileExist(SAVEFOLDER + this.activity.fileName)) {
                this.activity.openFile(SAVEFOLDER + this.activity.fileName);
                return;
            }
            // A null record for this file ID means no download exists yet, so a new one is registered.
            // An existing record goes to toggle instead.
            DownloadInfo downloadInfo = this.activity.downloadManager.getDownloadInfoByFileID(this.activity.fileID);
            if (downloadInfo == null) {
                try {
                    this.activity.downloadManager.addNewFileDownload(this.activity.downloadUrl, this.activity.fileName, this.activity.fileID, true, false, this.activity.fileSize, null);
                    // Re-read the record just added to reach its HttpHandler. With no handler there is
                    // no callback to attach to, so return.
                    HttpHandler handler = this.activity.downloadManager.getDownloadInfoByFileID(this.activity.fileID).getHandler();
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
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.activity.toggle(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
