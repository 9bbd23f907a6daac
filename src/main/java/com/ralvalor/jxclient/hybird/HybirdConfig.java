/*
 * Registers six web-callable actions with WebUtil, each pairing a string key with the handler
 * class that serves it; four handlers come from this app's handler package and the last two from
 * the shared hybrid package.
 */
package com.ralvalor.jxclient.hybird;

import com.test.gr.hybird.WebUtil;
import com.test.gr.hybird.handler.AddEventListenerHandler;
import com.test.gr.hybird.handler.MenuItemHandler;
import com.ralvalor.jxclient.hybird.handler.GetLocationHandler;
import com.ralvalor.jxclient.hybird.handler.GetUserIDHandler;
import com.ralvalor.jxclient.hybird.handler.GetWifiMacHandler;
import com.ralvalor.jxclient.hybird.handler.OpenGPSSettingHandler;

public class HybirdConfig {
    /**
     * Only classes are passed, not instances, and the method keeps no state of its own.
     */
    public  static void init(){
        WebUtil.registHandler("getLocation", GetLocationHandler.class);
        WebUtil.registHandler("openGPSSetting", OpenGPSSettingHandler.class);
        WebUtil.registHandler("getWifiMac", GetWifiMacHandler.class);
        WebUtil.registHandler("getUserID", GetUserIDHandler.class);
        WebUtil.registHandler("setMenu", MenuItemHandler.class);
        WebUtil.registHandler("addEventListener", AddEventListenerHandler.class);
    }
}
