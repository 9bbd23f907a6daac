/*
 * Pairs an app's catalog record with its download state so the two travel together; either part
 * stays null until its setter is called.
 */
package com.ralvalor.jxclient.jingwu.bean;

import com.ralvalor.jxclient.jingwu.download.DownloadInfo;

public class AppInfo {
    private AppInfoBean appInfoBean;
    private DownloadInfo downloadInfo;

    public AppInfoBean getAppInfoBean() {
        return appInfoBean;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setAppInfoBean(AppInfoBean appInfoBean) {
        this.appInfoBean = appInfoBean;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
