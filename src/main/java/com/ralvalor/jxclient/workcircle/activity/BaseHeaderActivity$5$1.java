/*
 * Click listener that hides the view returned by BaseHeaderActivity._access$400 (8 is View.GONE)
 * and stores true under "hasUsedWorkCircle" through the object returned by _access$100.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

class BaseHeaderActivity$5$1
  implements View.OnClickListener
{
  final BaseHeaderActivity$5 outer;

  BaseHeaderActivity$5$1(BaseHeaderActivity$5 outer)
  {
    this.outer = outer;
  }
  
  public void onClick(View view)
  {
    BaseHeaderActivity._access$400(this.outer.this$0).setVisibility(8);
    BaseHeaderActivity._access$100(this.outer.this$0).setBoolean("hasUsedWorkCircle", true);
  }
}
