package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class MyWebChromeClient$9 implements DialogInterface.OnCancelListener
{
  final MyWebChromeClient client;
  final JsPromptResult result;

  MyWebChromeClient$9(MyWebChromeClient client, JsPromptResult result)
  {
    this.client = client;
    this.result = result;
  }

  /**
   * Cancelling the prompt dialog cancels the result, so the page's prompt() call still completes.
   */
  public void onCancel(final DialogInterface dialog)
  {
    MyWebChromeClient$9.this.result.cancel();
  }
}
