/*
 * Gives callers one shared VPNApi object, created only when the package com.ralvalor.safeclient is
 * installed. getVPNInstance asks getCurrentVersion for that package's installed version through
 * the package manager and logs it. When a version is found, it builds a VPN on the application
 * context and caches it in a static field, and later calls return that cached object.
 */
package com.ralvalor.sslvpn.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.commonutils.safeclient.VPN;
import com.ralvalor.commonutils.safeclient.VPNApi;

/** vpn产品API调用工具类 */
public class VpnManager {

    /**
     * The version constants are never read here; every installed version gets the standard VPN client.
     */
    private static final String THIS_FILE = "VpnManager";
    /**
     * Package whose installed version decides whether a VPN client can be built.
     */
    private static final String VPN_PACKAGE_NAME = "com.ralvalor.safeclient";
    private static final String VPN_4_1_0 = "4.1.0";
    private static final String VPN_4_1_1 = "4.1.1";

    /** Context */
    private static Context context = null;

    /** vpn接口调用对象 */
    private static VPNApi vpnApi = null;

    /**
     * 获取当前VPN版本
     * 
     * @param context
     */
    private static String getCurrentVersion(Context context) {
        String versionName = null;
        try {
            // A missing package makes getPackageInfo throw. The catch turns that into a null
            // return, which getVPNInstance reads as not installed.
            versionName = context.getPackageManager().getPackageInfo(
                    VPN_PACKAGE_NAME, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取VPN的实例
     * 
     * @param context
     * @return VPNApi vpn接口实例
     */
    public static VPNApi getVPNInstance(Context context) {
        if (vpnApi == null) {
            // Keeps the application context, not the caller's, in the static field that outlives
            // any single screen.
            VpnManager.context = context.getApplicationContext();
            String versionName = getCurrentVersion(VpnManager.context);
            Log.d(THIS_FILE, "Current safeclient version " + versionName);
            if (TextUtils.isEmpty(versionName)) {
                // safeclient没有安装
                Log.d(THIS_FILE, "Safeclient not installed.");
                // Returning null leaves vpnApi unset, so a later call checks the installation
                // again.
                return null;
            }

            vpnApi = new VPN(VpnManager.context);
        }
        return vpnApi;
    }
}
