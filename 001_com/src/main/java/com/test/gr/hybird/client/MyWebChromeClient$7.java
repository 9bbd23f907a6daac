package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class MyWebChromeClient$7 implements DialogInterface.OnClickListener {
    final MyWebChromeClient client;
    final JsPromptResult result;

    MyWebChromeClient$7(MyWebChromeClient client, JsPromptResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(android.content.DialogInterface obj, int which) {
        obj.dismiss();
        result.cancel();
    }
}
