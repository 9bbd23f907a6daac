package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MyWebChromeClient$5 implements DialogInterface.OnCancelListener {
    final MyWebChromeClient client;
    final JsResult result;

    MyWebChromeClient$5(MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        result.cancel();
    }
}
