package com.ralvalor.swbg.autocheck.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks in reach: starts a new scan and returns what the last one found.
 */
public class WifiUtils {

    public static List<ScanResult> getWifiInfoList(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(results);
    }
}
