/*
 * Handles the result of the login permission check. On pass, it calls SplashActivity._access$000
 * on the enclosing activity. On failure, it stops the YdswTimerHelper timer, clears the saved app
 * config and then calls exitApp(false), in that order.
 */
package com.ralvalor.jxclient.login.activity;

import com.normetix.utils.Log;
import com.ralvalor.jxclient.permission.CheckLoginNeedPermissions;
import com.ralvalor.jxclient.ydsw.timer.YdswTimerHelper;

 class SplashActivity$1$1 implements CheckLoginNeedPermissions.OnCheckResult {

  final SplashActivity$1 outer;
  SplashActivity$1$1(SplashActivity$1 splashActivity$1) {
    outer = splashActivity$1;
  }

  @Override
  public void onPassed() {
	  Log.v("SplashActivity+DUT","onPassed==true");
	 SplashActivity._access$000(outer.this$0);
  }

  @Override
  public void onUnpassed() {
	  Log.v("SplashActivity+DUT","onUnpassed==true");
	  //停止动审定时
	  YdswTimerHelper.stopTimer();
	  //清除保存数据
	  outer.this$0.getJXClientApplication().clearAppConfig();
	  outer.this$0.getJXClientApplication().exitApp(false);
  }
}
