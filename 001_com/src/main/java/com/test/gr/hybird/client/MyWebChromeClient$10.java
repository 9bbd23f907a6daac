package com.test.gr.hybird.client;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MyWebChromeClient$10 implements DialogInterface.OnKeyListener
{
  final MyWebChromeClient client;

  MyWebChromeClient$10(MyWebChromeClient client)
  {
    this.client = client;
  }

  /**
   * Returning true consumes every key, including Back, so keys never dismiss this dialog.
   */
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
  {
    return true;
  }
}
