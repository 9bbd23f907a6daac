/*
 * Runnable that captures the time, view and event of a touch. It reports that touch only if the
 * listener's latest stored time, read through _access$700, still equals the captured time. A touch
 * that arrives before this runs changes that time, so only the most recent scheduled runnable
 * reports.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.MotionEvent;
import android.view.View;

class BaseHeaderActivity$OnMultiTouchListener$1
  implements Runnable
{
  final BaseHeaderActivity$OnMultiTouchListener listener;
  final long now;
  final View view;
  final MotionEvent event;

  BaseHeaderActivity$OnMultiTouchListener$1(BaseHeaderActivity$OnMultiTouchListener listener, long now, View view, MotionEvent event)
  {
    this.listener = listener;
    this.now = now;
    this.view = view;
    this.event = event;
  }
  
  public void run()
  {
    // only report if no later touch arrived in the meantime
    if (this.now == BaseHeaderActivity$OnMultiTouchListener._access$700(this.listener))
    {
      // The counter from _access$800 is read before it is reset to 0. Each report therefore covers
      // only what was counted since the previous report.
      this.listener.onMultiTouch(this.view, this.event, BaseHeaderActivity$OnMultiTouchListener._access$800(this.listener).get());
      BaseHeaderActivity$OnMultiTouchListener._access$800(this.listener).set(0);
    }
  }
}
