/*
 * Reacts to one broadcast action by showing an alert that says the server failed and asks the user
 * to log in again. Its button logs out of the Simc service, sends the login command with
 * loginOutResponeListener as the callback, and cancels all message notifications. The listener
 * then resets the app and goes back to the splash screen. The context from onReceive is kept in a
 * field so the later click and command callbacks can use it.
 */
package com.ralvalor.jxclient.jingxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.safeclient.SafeClientOperation;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.login.activity.SplashActivity;

/**
 * 服务器异常 发来广播 
 */
public class UpdateTxlErrorReceiver extends BroadcastReceiver {
	/**
	 * Overwritten on every received broadcast, so the click handler and the listener use the
	 * context of the latest one.
	 */
	Context mContext;

	@Override
	public void onReceive(final Context context, Intent intent) {

		mContext = context;
		// Any other action is ignored and no dialog is shown.
		if ("com.ralvalor.swbg.EXIT_SYSTEM".equals(intent.getAction())) {
			final JXAlertDialog alertDialog = new JXAlertDialog();
			alertDialog.show(mContext, "确定", "服务器异常，请重新登录。",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							// The service logout happens before the command is sent, and
							// notifications are cancelled right after sending, without waiting for
							// the reply.
							JXClientApplication.getJXApplication().getSimcService().logout(context);
							TARequest request = new TARequest();
							request.setTag(1);
							String command = context.getString(R.string.logincommand);
							JXClientApplication.getJXApplication().doCommand(command, request, loginOutResponeListener);
							NewMsgArrivedNotice.cancelAllNotify(mContext);
						}
					}, false, false);
		}
	}

	TAIResponseListener loginOutResponeListener = new TAIResponseListener() {

		@Override
		public void onSuccess(TAResponse response) {
			// The command's result, success or failure, clears data, stops the VPN, opens the
			// splash screen and exits.
			JXClientApplication.getJXApplication().clearAppConfig(); //清除本地数据
			SafeClientOperation.stopVPNService(mContext);
			Intent intent = new Intent(mContext, SplashActivity.class);
			mContext.startActivity(intent);
			JXClientApplication.getJXApplication().exitApp(false);
		}

		@Override
		public void onStartCommand() {
		}

		@Override
		public void onRuning(TAResponse response) {
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(TAResponse response) {
			onSuccess(response);
		}
	};
}
