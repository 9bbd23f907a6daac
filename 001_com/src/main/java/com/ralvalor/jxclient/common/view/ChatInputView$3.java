package com.ralvalor.jxclient.common.view;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class ChatInputView$3 implements OnFocusChangeListener {
	final ChatInputView chatInputView;

	ChatInputView$3(ChatInputView chatInputView) {
		super();
		this.chatInputView = chatInputView;
	}

	/**
	 * Focus changes are deliberately ignored. The method body is empty.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
	}
}
