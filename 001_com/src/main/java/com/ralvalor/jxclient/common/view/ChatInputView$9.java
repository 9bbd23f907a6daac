package com.ralvalor.jxclient.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ChatInputView$9 implements OnTouchListener {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$9(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	/**
	 * Records press and release before forwarding, so the listener sees the updated flag.
	 * Returning false keeps the button's own click and long-click handling.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ChatInputView.setVoiceReleased(this.chatInputView, false);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			ChatInputView.setVoiceReleased(this.chatInputView, true);
		}

		this.icav.sendVoicOnTouchCallBack(view, event);
		return false;
	}
}
