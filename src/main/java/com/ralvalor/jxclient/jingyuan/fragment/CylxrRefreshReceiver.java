/*
 * Reloads the fragment's data when the refresh action broadcast arrives; any other action is
 * ignored.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CylxrRefreshReceiver extends BroadcastReceiver {
	
	final CylxrFragment fragment;
	CylxrRefreshReceiver(CylxrFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant keeps a null action from throwing.
		if ("com.ralvalor.swbg.jingyuan.refresh".equals(intent.getAction())) {
			 // 更新界面数据
			 CylxrFragment.refreshData(fragment);
		}
	}

}
