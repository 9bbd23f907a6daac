package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MyWebChromeClient$3 implements DialogInterface.OnClickListener
{
  final MyWebChromeClient client;
  final JsResult result;

  MyWebChromeClient$3(MyWebChromeClient client, JsResult result)
  {
    this.client = client;
    this.result = result;
  }

  /**
   * Dismisses first, then cancels the result, so the waiting JavaScript dialog call resolves as
   * declined.
   */
  public void onClick(final DialogInterface dialog, final int which)
  {
    dialog.dismiss();
    MyWebChromeClient$3.this.result.cancel();
  }
}
