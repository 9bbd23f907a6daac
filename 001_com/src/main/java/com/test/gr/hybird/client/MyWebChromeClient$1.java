package com.test.gr.hybird.client;

import android.content.DialogInterface;

class MyWebChromeClient$1 implements DialogInterface.OnClickListener
{
  final MyWebChromeClient client;

  MyWebChromeClient$1(MyWebChromeClient client)
  {
    this.client = client;
  }

  /**
   * Only closes the dialog; no JsResult is held here, so nothing is reported back.
   */
  public void onClick(final DialogInterface dialog, final int which)
  {
    dialog.dismiss();
  }
}
