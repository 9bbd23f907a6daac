package com.ralvalor.jxclient.appcenter.bean;

/**
 * <p>下载状态</p>
 * 使用int型来存放状态：0：等待下载
 *                   1：正在下载
 *                   2：暂停下载
 */
public class DownLoadState {
    /**
     * 等待下载
     */
    public static final int STATE_WAIT = 0;
    /**
     * 下载中
     */
    public static final int STATE_DOWNLOADING = 1;

    /**
     * 暂停下载
     */
    public static final int STATE_SUPEND = 2;
}
