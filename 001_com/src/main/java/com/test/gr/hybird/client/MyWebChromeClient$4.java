package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MyWebChromeClient$4 implements DialogInterface.OnClickListener
{
  final MyWebChromeClient client;
  final JsResult result;

  MyWebChromeClient$4(MyWebChromeClient client, JsResult result)
  {
    this.client = client;
    this.result = result;
  }

  /**
   * Dismisses first, then confirms the result, so the waiting JavaScript dialog call resolves as
   * accepted.
   */
  public void onClick(final DialogInterface dialog, final int which)
  {
    dialog.dismiss();
    MyWebChromeClient$4.this.result.confirm();
  }
}
