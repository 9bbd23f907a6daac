// Stands in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi; no registry serves the SDK).
// The app starts it once at launch and shows no Baidu map, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
