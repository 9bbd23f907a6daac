package com.ralvalor.jxclient.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ChatInputView$2 implements OnTouchListener {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$2(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	/**
	 * Only finger-up is reported. Returning false lets the edit box still place the cursor.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.icav.onInputEareTouchCallBack();
		}
		return false;
	}
}
