/*
 * Listens for two broadcast actions and passes them to JingXunFragment: a refresh action that
 * carries a ColumnBean, and a read action that needs no extras.
 */
package com.ralvalor.jxclient.jingxun.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvalor.jxclient.jingxun.bean.ColumnBean;

class JingXunColumnReceiver extends BroadcastReceiver {

	final JingXunFragment fragment;
	
	JingXunColumnReceiver(JingXunFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if ("com.ralvalor.swbg.jingxun.column.refresh".equals(intent.getAction())) {
			// A refresh with no extras is ignored; if the "column_bean" key is absent, null is
			// passed on.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				ColumnBean columnBean = (ColumnBean)bundle.getSerializable("column_bean");
				JingXunFragment.refreshColumn(this.fragment, columnBean);
			}
		}
		else if ("com.ralvalor.swbg.jingxun.column.readed".equals(intent.getAction())) {
			JingXunFragment.markColumnRead(this.fragment);
		}
	}

}
