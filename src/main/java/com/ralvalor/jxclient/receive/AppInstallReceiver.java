/*
 * Relays system package install, replace and remove broadcasts as the app's own broadcasts, each
 * carrying the bare package name in the PKG extra.
 */
package com.ralvalor.jxclient.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.commonutils.JXLog;

public class AppInstallReceiver extends BroadcastReceiver {
	private final String PKG_ADD = Intent.ACTION_PACKAGE_ADDED;
	private final String PKG_REPLACE = Intent.ACTION_PACKAGE_REPLACED;
	private final String PKG_REMOVE = Intent.ACTION_PACKAGE_REMOVED;

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgName = intent.getDataString();
		// The data string has the form package:com.example.app, so dropping the first 8 characters
		// leaves com.example.app.
		pkgName = pkgName.substring(8);// 截取包名
		JXLog.e("swbg", "收到广播：" + pkgName);
		Intent intent_ = null;
		if (PKG_ADD.equals(intent.getAction())) {
			intent_ = new Intent("oom.xdja.swbg.app.add");
		} else if (PKG_REPLACE.equals(intent.getAction())) {
			intent_ = new Intent("oom.xdja.swbg.app.update");
		} else if (PKG_REMOVE.equals(intent.getAction())) {
			intent_ = new Intent("oom.xdja.swbg.app.remove");
		}
		// Any other action builds no intent and sends nothing.
		if (intent_ != null) {
			intent_.putExtra("PKG", pkgName);
			context.sendBroadcast(intent_);
		}
	}

}
