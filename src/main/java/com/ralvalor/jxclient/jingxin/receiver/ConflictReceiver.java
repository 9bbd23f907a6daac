/*
 * Handles the login-clash broadcast: it takes the calling module offline, tells any open call
 * screen to close, then starts the conflict screen in a new task. Other actions are ignored.
 */
package com.ralvalor.jxclient.jingxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvalor.jxclient.main.activity.ConflictActivity;
import com.ralvalor.woxin.voip.PhoneManager;

public class ConflictReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(TextUtils.equals("com.ralvalor.swbg.base.action.LOGIN_CLASH_BROADCAST", intent.getAction())){
			
			PhoneManager.getInstance().offLine(context);
			
			sendExitBroadCast(context);

			Intent it = new Intent(context, ConflictActivity.class);
			// NEW_TASK is needed because the receiver's context is not an activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
	}
	
	
	//发送退出通话界面的广播
	private void sendExitBroadCast(Context context) {
		context.sendBroadcast(new Intent("com.ralvalor.swbg.exit_in_call_activity"));
	}

}
