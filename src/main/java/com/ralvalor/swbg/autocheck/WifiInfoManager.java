/*
 * Holds the latest Wi-Fi scan list in one process-wide instance, so the scanning task can store it
 * and the upload task can read it. getInstance creates the instance lazily with double-checked
 * locking. setScanResult replaces the list, getScanResult hands it out, and clearScanResult
 * empties it and drops it.
 */
package com.ralvalor.swbg.autocheck;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * 存储最终用来校验的wifi列表
 */
public class WifiInfoManager {

    private static WifiInfoManager wifiInfoManager;

    private List<ScanResult> mLastScanResult;

    /**
     * 获取单例
     *
     * @return
     */
    public static WifiInfoManager getInstance() {
        if (wifiInfoManager == null) {
            synchronized (WifiInfoManager.class) {
                if (wifiInfoManager == null) {
                    wifiInfoManager = new WifiInfoManager();
                }
            }
        }
        return wifiInfoManager;
    }

    /**
     * 清除wifi列表信息
     */
    public void clearScanResult() {
        // clear() empties the list object itself, so a caller still holding a reference from
        // getScanResult sees it become empty.
        if (mLastScanResult != null) {
            mLastScanResult.clear();
            mLastScanResult = null;
        }
    }

    /**
     * 获取wifi列表
     *
     * @return
     */
    public List<ScanResult> getScanResult() {
        // Returns the stored reference, or null before the first set or after a clear.
        return mLastScanResult;
    }

    /**
     * 设置wifi列表数据
     *
     * @param lastScanResult
     */
    public void setScanResult(List<ScanResult> lastScanResult) {
        mLastScanResult = lastScanResult;
    }
}
