package com.ralvalor.jxclient.common.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChatInputView$1 implements TextWatcher {
	final ChatInputView chatInputView;
	final ChatInputView.IChatActionView icav;

	ChatInputView$1(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
		super();
		this.chatInputView = chatInputView;
		this.icav = icav;
	}

	/**
	 * Keeps the input at most 680 characters and switches between the voice toggle and the send
	 * button.
	 */
	public void afterTextChanged(Editable editable) {
		int length = editable.toString().length();
		// Cut the input down to the maximum length
		if (length >= 680) {
			// With 700 characters, 20 are removed. Editing the Editable here runs this method
			// again with 680. At exactly 680 nothing is deleted, but overflow is still reported.
			editable = editable.delete(680, length);
			ChatInputView.onInputOverflow(this.chatInputView);
		}

		// Empty input shows the voice toggle, unchecked, in place of send.
		if (editable.length() == 0) {
			this.chatInputView.inputCheck.setVisibility(View.VISIBLE);
			this.chatInputView.sendText.setVisibility(View.GONE);
			this.chatInputView.inputCheck.setChecked(false);
		} else {
			this.chatInputView.inputCheck.setVisibility(View.GONE);
			this.chatInputView.sendText.setVisibility(View.VISIBLE);
		}

		this.icav.afterInputEditTextTextChanged(editable);
	}

	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		this.icav.beforeInputEditTextTextChanged(text, start, count, after);
	}

	public void onTextChanged(CharSequence text, int start, int before, int count) {
		this.icav.onInputEditTextTextChanged(text, start, before, count);
	}
}
