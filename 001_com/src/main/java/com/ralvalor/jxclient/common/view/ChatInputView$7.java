package com.ralvalor.jxclient.common.view;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ChatInputView$7 implements OnCheckedChangeListener {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$7(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	/**
	 * Passes the new checked state straight to the listener. This view changes nothing itself.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.icav.onSmileCheckChanged(isChecked);
	}
}
