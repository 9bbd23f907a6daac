/*
 * Holds shared constants for the bridge between page JavaScript and native code: the function
 * names a page can call, and one activity request code.
 */
package com.ralvalor.jxclient.hybird;

public class ConfigParamJSNative {

    public static final String FUN_GET_USERID = "getUserID";
    public static final String FUN_GET_LOCATION = "getLocation";
    public static final String FUN_ADD_EVENT = "addEventListener";
    public static final String FUN_GET_WIFIMAC = "getWifiMac";
    public static final String FUN_OPEN_GPS_SETTING = "openGPSSetting";
    public static final String FUN_SET_MENU = "setMenu";

    /**
     * Used both to register the GPS-settings result executer and to start the settings screen, so
     * the two uses must keep the same value.
     */
    public static final int REQUEST_CODE_OPENGPS = 99;

}
