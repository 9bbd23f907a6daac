/*
 * Gives script in a WebView page a closechart call that finishes the ChartWebActivity passed in at
 * construction.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

import android.webkit.JavascriptInterface;

public class JsInteration {
    private final ChartWebActivity activity;

    public JsInteration(ChartWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Callable from page script only once an instance is registered with the WebView as a
     * JavaScript interface.
     */
    @JavascriptInterface
    public void closechart() {
        activity.finish();
    }
}
