/*
 * Touch listener that keeps a reference to the dialog and returns false for every event, so it
 * never consumes a touch.
 */
package com.ralvalor.jxclient.jingyuan.popup;

import android.view.MotionEvent;
import android.view.View;

class NewGroupDialog$2 implements View.OnTouchListener {
	final NewGroupDialog dialog;
	NewGroupDialog$2(NewGroupDialog newGroupDialog) {
		dialog = newGroupDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
