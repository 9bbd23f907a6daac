/*
 * Dialog click listener that keeps the Context it was built with. On any button it passes that
 * context to WPSUtl._access$100 and then finishes it, so the context must be an Activity.
 */
package com.ralvalor.jxclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class WPSUtl$2
  implements DialogInterface.OnClickListener
{
  final Context mContext;

  WPSUtl$2(Context context)
  {
    this.mContext = context;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // This runs before the cast below. If the context is not an Activity, this call has already
    // happened when the cast throws ClassCastException.
    WPSUtl._access$100(this.mContext);
    ((Activity)this.mContext).finish();
  }
}
