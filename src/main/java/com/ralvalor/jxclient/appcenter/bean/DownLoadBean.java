/*
 * Holds one stored download record: file id, total size, package name, bytes downloaded, version
 * code and a state value compared against the DownLoadState constants. A record is built either
 * empty and filled through setters, or read from the current row of a database cursor.
 */
package com.ralvalor.jxclient.appcenter.bean;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * <p>下载信息</p>
 */
public class DownLoadBean {
    /**
     * 文件ID
     */
    private String fileId;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 文件包名
     */
    private String packageName;
    /**
     * 下载进度
     */
    private long progress;
    /**
     * 文件版本号
     */
    private long versionCode;
    /**
     * 下载状态
     */
    private int state;

    /**
     * 从数据库游标中读取下载信息，fileId为空时不读取其余字段
     */
    public DownLoadBean(Cursor c){
        // Reads the row the cursor currently points at, so the caller must have moved the cursor
        // onto a valid row before constructing.
        fileId = c.getString(c.getColumnIndex("n_fileId"));
        // When fileId is null or empty the other columns are skipped, leaving fileSize, progress
        // and versionCode at 0, state at 0 (the same value as STATE_WAIT) and packageName null.
        if (!TextUtils.isEmpty(fileId)){
            fileSize = c.getLong(c.getColumnIndex("n_file_size"));
            packageName = c.getString(c.getColumnIndex("c_package"));
            progress = c.getLong(c.getColumnIndex("n_progress"));
            versionCode = c.getLong(c.getColumnIndex("n_version"));
            state = c.getInt(c.getColumnIndex("n_state"));
        }
    }

    /**
     * Leaves every field at its default (null strings, zero numbers) for filling through the
     * setters.
     */
    public DownLoadBean() {

    }

    public String getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Progress is compared directly with getFileSize to decide whether a download has finished, so
     * both must use the same unit.
     */
    public long getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
