/*
 * Dialog click listener that ignores which button was pressed and always calls WPSUtl._access$000.
 */
package com.ralvalor.jxclient.utils;

import android.content.DialogInterface;

final class WPSUtl$1
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    WPSUtl._access$000();
  }
}
