package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsResult;

class MyWebChromeClient$2 implements DialogInterface.OnKeyListener
{
  final MyWebChromeClient client;
  final JsResult result;

  MyWebChromeClient$2(MyWebChromeClient client, JsResult result)
  {
    this.client = client;
    this.result = result;
  }

  /**
   * Any key press confirms the JavaScript result and is consumed, so the key is not handled
   * further.
   */
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
  {
    MyWebChromeClient$2.this.result.confirm();
    return true;
  }
}
