package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class MyWebChromeClient$8 implements DialogInterface.OnClickListener {
    final MyWebChromeClient client;
    final EditText editText;
    final JsPromptResult result;

    MyWebChromeClient$8(MyWebChromeClient client, JsPromptResult result, EditText editText) {
        this.client = client;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(android.content.DialogInterface obj, int id) {
        obj.dismiss();
        result.confirm(editText.getText().toString());
    }
}
