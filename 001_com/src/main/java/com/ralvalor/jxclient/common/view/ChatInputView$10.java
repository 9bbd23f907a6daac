package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.view.View.OnLongClickListener;

class ChatInputView$10 implements OnLongClickListener {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$10(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	@Override
	public boolean onLongClick(View view) {
		this.icav.onSendVoicCallBack(view);
		return false;
	}
}
