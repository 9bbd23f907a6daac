package com.test.gr.hybird.client;

import android.content.DialogInterface;

class MyWebChromeClient$6 implements DialogInterface.OnKeyListener {
    final MyWebChromeClient client;

    MyWebChromeClient$6(MyWebChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(android.content.DialogInterface obj, int keyCode, android.view.KeyEvent event) {
        return true;
    }
}
