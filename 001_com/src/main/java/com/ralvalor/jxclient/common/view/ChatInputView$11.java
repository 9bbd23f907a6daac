package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.view.View.OnClickListener;

class ChatInputView$11 implements OnClickListener {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$11(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	/**
	 * The send button only forwards the tap. The listener reads and clears the text itself.
	 */
	public void onClick(View view) {
		this.icav.onSendTextCallBack();
	}
}
